// Stand-in for the dtb utils library (com.dtb.utils), written from the app's callers.
package com.dtb.utils.rx.bindview

import android.widget.RadioGroup
import io.reactivex.Observable

/**
 * Emits the checked button id each time the checked button changes (not the current one on
 * subscribe; RadioGroup.check reports one change twice, the repeat is dropped). Disposing removes
 * the listener.
 */
fun RadioGroup.checkedChanges(): Observable<Int> = Observable.create { emitter ->
    var last = checkedRadioButtonId
    setOnCheckedChangeListener { _, checkedId ->
        if (checkedId != last) {
            last = checkedId
            emitter.onNext(checkedId)
        }
    }
    emitter.setCancellable { setOnCheckedChangeListener(null) }
}

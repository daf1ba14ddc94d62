// Stand-in for the dtb utils library (com.dtb.utils), written from the app's callers.
package com.dtb.utils.rx.rxPermissions

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.AsyncSubject

/**
 * Asks for Android runtime permissions on behalf of [activity], through a headless fragment that
 * receives the answer.
 */
class RxPermissions(private val activity: FragmentActivity) {

    /**
     * Emits once: true when every permission is granted. Missing ones are requested first, and the
     * answer arrives when the user has replied.
     */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) Observable.just(true) else fragment().request(missing.toTypedArray())
    }

    private fun fragment(): PermissionsFragment {
        val manager = activity.supportFragmentManager
        return manager.findFragmentByTag(TAG) as? PermissionsFragment
            ?: PermissionsFragment().also { manager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss() }
    }

    /** Headless fragment: sends a request and hands the result to its subject. */
    class PermissionsFragment : Fragment() {
        private val pending = HashMap<Int, AsyncSubject<Boolean>>()
        private var nextCode = 0

        fun request(permissions: Array<String>): Observable<Boolean> {
            val code = nextCode++ and 0xff
            val result = AsyncSubject.create<Boolean>()
            pending[code] = result
            requestPermissions(permissions, code)
            return result
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val result = pending.remove(requestCode) ?: return
            result.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            result.onComplete()
        }
    }

    private companion object {
        const val TAG = "dtb.RxPermissions"
    }
}

package com.miritix.skdy.android.base.templ

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.miritix.skdy.android.base.R

/**
 * /other/LoadingFragment: a page that shows only a progress circle while its content loads.
 */
class LoadingFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.base_fra_loading, container, false)
}

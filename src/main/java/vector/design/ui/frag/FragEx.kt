/*
 * Ties a fragment to a lazily resolved view model, passes result data to it and shows its toast
 * events while the fragment's view exists.
 */
package vector.design.ui.frag

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import vector.design.viewModel.ViewModelEx
import vector.ext.getViewModel

/**
 * Decorated fragment bound to a view model of type VM. The view model's toast messages are shown
 * while the fragment lives.
 */
abstract class FragEx<VM : ViewModelEx> : SimpleFragEx() {

    val viewModel: VM by lazy { getViewModel() }

    /** Same as viewModel. */
    val vm: VM
        get() = viewModel

    override fun onResultData(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onResultData(requestCode, resultCode, data)
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Observed with the view's lifecycle owner, so each new view gets one observer, and that
        // observer stops when the view is destroyed.
        viewModel.toastEvent.observe(viewLifecycleOwner) { message ->
            val context = context ?: return@observe
            if (message.isNotEmpty()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}

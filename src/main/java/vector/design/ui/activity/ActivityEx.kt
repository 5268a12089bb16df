/*
 * Ties an activity to a lazily resolved view model, forwards activity results to it and shows its
 * toast events while the activity's lifecycle allows. The view model is resolved in onCreate at
 * the latest, when the toast observer is attached. Every extra getter returns that same instance.
 */
package vector.design.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import vector.design.viewModel.ViewModelEx
import vector.ext.getViewModel as resolveViewModel

/**
 * Decorated activity bound to a view model of type VM. The view model's toast messages are shown
 * while the activity lives.
 */
abstract class ActivityEx<VM : ViewModelEx> : SimpleActivityEx() {

    /**
     * Gives the property getter another JVM name so it does not clash with the getViewModel()
     * function below.
     */
    @get:JvmName("viewModelValue")
    val viewModel: VM by lazy { resolveViewModel() }

    /**
     * Same as viewModel.
     */
    fun getViewModel(): VM = viewModel

    /**
     * Same as viewModel.
     */
    fun viewModel(): VM = viewModel

    /** Same as viewModel. */
    fun VM(): VM = viewModel

    /** Same as viewModel. */
    val vm: VM
        get() = viewModel

    /** Same as viewModel. */
    val model: VM
        get() = viewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after the super call, so the base handling is done before the view model sees the
        // result.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the activity as owner, messages stop arriving once it is destroyed, and empty
        // messages are dropped.
        viewModel.toastEvent.observe(this) { message ->
            if (message.isNotEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }
}

/*
 * Edits one saved place on the location page. The host sets the callbacks and the mode, passes
 * places in through setLocation, then calls save or reset. The fields hold the state, so calls
 * made before the view exists are applied when onViewCreated fills the views. Calls made after
 * that update the views directly. Each change of place or name goes through notifyComplete, which
 * tells the host whether saving can succeed. save builds or updates the place, posts it and then
 * calls onSaved.
 */
package exchange.impl.design.ui.frag

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import exchange.impl.R
import im.map.model.map.MapLocationInfo
import lib.chat.EventCenter

/**
 * The location page's editor of a saved place: mode 3 adds one at the map's centre, mode 4 edits
 * the one given. Saving sends the place out as event 2014; it is complete with a name and a place.
 */
class ExchangeEditLocationFrag : Fragment() {

    /**
     * Told true only when a place is set and the name is not blank. It is told after each place
     * change and each edit of the name.
     */
    private var onCompleteEnableChange: ((Boolean) -> Unit)? = null
    private var onSaved: (() -> Unit)? = null
    private var onClose: (() -> Unit)? = null
    private var mode = MODE_ADD
    /** The saved place being edited. */
    private var editing: MapLocationInfo? = null
    /**
     * The place whose position, address and city are saved. Unlike editing, any place set here
     * counts, whether saved or not.
     */
    private var place: MapLocationInfo? = null
    private var etName: EditText? = null
    private var tvAddress: TextView? = null

    fun setOnCompleteEnableChange(block: (Boolean) -> Unit) {
        onCompleteEnableChange = block
    }

    fun setOnSaved(block: () -> Unit) {
        onSaved = block
    }

    fun setOnClose(block: () -> Unit) {
        onClose = block
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    /** The place of the entry; in edit mode a saved place also gives its name. */
    fun setLocation(info: MapLocationInfo) {
        // Only a place already marked as saved becomes the edited one and fills the name. A plain
        // map place leaves the typed name and the edited place as they were. The views are null
        // until onViewCreated, which then reads these fields instead.
        if (info.commonlyLocation) {
            editing = info
            etName?.setText(info.addressAlias)
        }
        place = info
        tvAddress?.text = info.address
        notifyComplete()
    }

    fun save() {
        val name = etName?.text?.toString()?.trim().orEmpty()
        val at = place ?: return
        // A missing place or a name that is empty after trimming saves nothing and does not call
        // onSaved.
        if (name.isEmpty()) return
        // In edit mode the saved object itself is changed rather than copied, so anyone holding it
        // keeps the same instance. Edit mode without a saved place, or add mode, starts a fresh
        // MapLocationInfo.
        val saved = (if (mode == MODE_EDIT) editing else null) ?: MapLocationInfo()
        saved.latLng = at.latLng
        saved.address = at.address
        saved.cityName = at.cityName
        saved.addressAlias = name
        EventCenter.get().post(2014, saved)
        onSaved?.invoke()
    }

    fun reset() {
        editing = null
        place = null
        etName?.setText("")
        tvAddress?.text = ""
        // The next use starts as an addition unless the host sets the mode again.
        mode = MODE_ADD
    }

    private fun notifyComplete() {
        onCompleteEnableChange?.invoke(place != null && !etName?.text.isNullOrBlank())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.frag_exchange_edit_location, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.exchange_edit_location_iv_close)!!.setOnClickListener { onClose?.invoke() }
        tvAddress = view.findViewById<TextView>(R.id.exchange_edit_location_tv_address)!!.apply { text = place?.address }
        etName = view.findViewById<EditText>(R.id.exchange_edit_location_et_name)!!.apply {
            // The name is set before the watcher is added, so restoring it here does not call
            // notifyComplete.
            setText(editing?.addressAlias)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) = notifyComplete()
            })
        }
    }

    companion object {
        const val MODE_ADD = 3
        const val MODE_EDIT = 4
    }
}

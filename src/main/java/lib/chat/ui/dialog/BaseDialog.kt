/*
 * Base class giving chat dialogs the shared dialog style unless another theme id is passed.
 */
package lib.chat.ui.dialog

import android.content.Context
import vector.ResourceIds
import vector.design.ui.dialog.DialogEx

abstract class BaseDialog(context: Context, themeId: Int = ResourceIds.style.dialog) : DialogEx(context, themeId)

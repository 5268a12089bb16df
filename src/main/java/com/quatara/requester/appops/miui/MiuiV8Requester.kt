/*
 * Subclass of AppOpsRequester that adds and overrides nothing.
 */
package com.quatara.requester.appops.miui

import com.quatara.requester.appops.AppOpsRequester

class MiuiV8Requester : AppOpsRequester()

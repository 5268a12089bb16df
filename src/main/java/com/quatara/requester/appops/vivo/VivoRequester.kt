/*
 * Empty subclass of AppOpsRequester, which it behaves exactly like.
 */
package com.quatara.requester.appops.vivo

import com.quatara.requester.appops.AppOpsRequester

class VivoRequester : AppOpsRequester()

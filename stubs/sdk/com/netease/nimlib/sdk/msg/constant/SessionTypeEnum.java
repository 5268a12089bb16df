// Stand-in for the NIM SDK class SessionTypeEnum, written from the app's calls.
package com.netease.nimlib.sdk.msg.constant;

/**
 * The kind of chat a message belongs to: with one account, or with a team (group).
 */
public enum SessionTypeEnum {
    P2P,
    Team
}

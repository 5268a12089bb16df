// Stand-in for the NIM SDK class QueryDirectionEnum, written from the app's calls.
package com.netease.nimlib.sdk.msg.model;

/**
 * Which side of the anchor a history query reads: QUERY_NEW the messages after it.
 */
public enum QueryDirectionEnum {
    QUERY_NEW
}

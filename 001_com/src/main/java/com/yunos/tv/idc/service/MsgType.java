/*
 * Kinds of client event; the ordinal travels in Message.arg1 between the two classes.
 */
package com.yunos.tv.idc.service;

enum MsgType {
    client_enter, client_leave, client_data
}

/*
 * Packet with no content: decode reports failure, length returns zero, and encode and pre_encode
 * change nothing.
 */
package com.yunos.tv.idc.service;

import com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket;

public class IDCUserPacket extends IIdcVConnPacket.Stub{
    
    @Override
    public boolean decode(byte[] data) {
        return false;
    }

    @Override
    public void encode(byte[] buffer) {
        
    }

    @Override
    public int length() {
        return 0;
    }

    @Override
    public void pre_encode() {
        
    }

}

/*
 * Mutable pair of a GameInfo payload and its loaded flag.
 */
package com.alnoVo.Model;

import com.alnoVo.proto.Protocol;

public class PayloadEntry {

    public Protocol.GameInfo payload;

    //默认payload没有被展示过
    public boolean loaded = false;

}

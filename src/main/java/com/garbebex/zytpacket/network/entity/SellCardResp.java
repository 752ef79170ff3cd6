package com.garbebex.zytpacket.network.entity;

/**
 * The reply carries only the head.
 */
public class SellCardResp extends AbstractResp {
}

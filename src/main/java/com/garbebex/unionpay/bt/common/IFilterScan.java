/*
 * Judges one ScanBt result against a caller-defined filter rule.
 */
package com.garbebex.unionpay.bt.common;

/**
 * 扫描结果过滤
 */
public interface IFilterScan {
    boolean filter(ScanBt scan);
}

package com.garbebex.sharkey.network.base;

/**
 * 报文数据体的父类，子类的字段由XStream按别名写成Body下的元素
 */
public abstract class AbsBody {
}

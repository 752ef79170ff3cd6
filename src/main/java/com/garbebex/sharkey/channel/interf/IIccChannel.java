package com.garbebex.sharkey.channel.interf;

/**
 * Card channel operations. Each call may block until a reply arrives or a timeout expires.
 */
public interface IIccChannel {

	/**
	 * 打开通道
	 * @return
	 * @throws Exception
	 */
	boolean open() throws Exception;

	/**
	 * 关闭通道
	 * @return
	 * @throws Exception
	 */
	boolean close() throws Exception;

	/**
	 * 传输数据
	 * @param command
	 * @return
	 * @throws Exception
	 */
	byte[] transmit(byte[] command) throws Exception;

	/**
	 * 查询电量
	 * @return
	 * @throws Exception
	 */
	int queryElectric() throws Exception;
	
	/**
	 * 报文转快速通道
	 * @return
	 * @throws Exception
	 */
	boolean turnToFastChannel() throws Exception;

}

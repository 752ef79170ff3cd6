package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.BCCUtil;
import cn.com.melrevik.util.CRCUtil;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.FM_CN;
import cn.com.melrevik.util.FM_Int;
import cn.com.melrevik.util.FM_Long;
import cn.com.melrevik.util.Util4Java;
import cn.com.melrevik.util.log.FMLog;
import cn.com.melrevik.util.log.LogFactory;
import java.util.Arrays;

public class CardAppTradeImpl implements CardAppTrade {

	/**
	 * 日志管理器
	 */
	public FMLog logger = null;
	/**
	 * 本类的日志标识
	 */
	private final String logTag = CardAppTradeImpl.class.getName();
	/**
	 * 业务基础类
	 */
	private CardBusinessBasic cardBusiness;


	@Override
	public int deleteTerminalInfoBack(byte[] cplc) throws BusinessException {
		final String log_id = CRCUtil.indexOf(258, "");
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();// 如果本地没有logger，需要获取一次logger
		}
        if (logger != null) {
            logger.info(logTag, log_id);
        }

        if (cplc == null) {
            if (logger != null) {
                logger.warn(logTag, log_id + BCCUtil.toString("", 252, 48));
            }
            throw new BusinessException(log_id + FM_CN.insert("", 150), BusinessException.ErrorMessage.local_business_para_error);
        }
		if (cardBusiness == null) {
			// 需要先进行初始化
			if (logger == null) {
				logger = LogFactory.getInstance().getLog();// 如果本地没有logger，需要获取一次logger
			}
            if (logger != null) {
                logger.warn(logTag, log_id + FM_Long.subSequence("", 298));
            }
            throw new BusinessException(
                    log_id + FM_CN.insert("", 218), BusinessException.ErrorMessage.local_business_init_fail);
        }
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();// 获取消息处理句柄
		if (messageHandler == null) {
			if (logger != null) {
				logger.warn(logTag,
						log_id + FM_Int.endsWith(148, ""));
			}
			throw new BusinessException(
					log_id + FM_CN.insert("", 226),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		String selectServer = cardBusiness
				.getServer4Business(2122);// 获取可以完成该业务的服务器
		//如果没有配置，则不能执行业务
		if ((selectServer == null)) {
			if (logger != null) {
				logger.warn(logTag,
						log_id + BCCUtil.toString("", 272, 70));
			}
			throw new BusinessException(
					log_id + FM_Int.endsWith(274, ""),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		//初始化各种参数
		cardBusiness.businessReady(log_id, selectServer);

		byte[] interactionBuffer = null;
		IMessage message = messageHandler
				.createMessage(4021);
		try {
			ITag tag_common = messageHandler
					.createTag((byte) 81);
			tag_common.addValue(cplc);
			message.addTag(tag_common);
			interactionBuffer = message.toBytes();

		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,
						log_id + CRCUtil.indexOf(132, "")
								+ Util4Java.getExceptionInfo(e));
			}
			// 使用基础类提供的出错方法直接出错
			cardBusiness
					.throwExceptionAndClose(
							log_id + FM_CN.insert("", 202),
							BusinessException.ErrorMessage.local_message_message_handle_exception,
							false);
		}

		byte[] response = cardBusiness.interaction(interactionBuffer, log_id,
				false, selectServer);
		// 本地校验返回结果
		byte[] codeResponse = Arrays.copyOf(response, 2);
		cardBusiness.businessFinish(false);// 业务完成，释放各种参数

		// 处理最后响应，如果是异常，则联合错误码返回
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, codeResponse)) {
			if (logger != null) {
				logger.error(logTag, log_id + FM_Exception.substring(232, 45, "")
						+ FM_Bytes.bytesToHexString(response));
			}
			// 转换服务端返回的错误码
			return FM_CN.bcdBytesToInt(codeResponse);
		}
		return 0;
	}


	@Override
	public int doRefund(byte[] refundVoucher) throws BusinessException {
		final String log_id = BCCUtil.toString("", 42, 57);
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();// 如果本地没有logger，需要获取一次logger
		}
        if (logger != null) {
            logger.info(logTag, CRCUtil.indexOf(58, ""));
        }
        //不检验参数，直接进行
        if (cardBusiness == null) {
            // 需要先进行初始化
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();// 如果本地没有logger，需要获取一次logger
            }
            if (logger != null) {
                logger.warn(logTag, FM_Long.subSequence("", 164));
            }
            throw new BusinessException(
                    BCCUtil.toString("", 264, 104), BusinessException.ErrorMessage.local_business_init_fail);
        }
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();// 获取消息处理句柄
		if (messageHandler == null) {
			if (logger != null) {
				logger.warn(logTag,
						FM_CN.insert("", 28));
			}
			throw new BusinessException(
					FM_Int.endsWith(328, ""),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		String selectServer = cardBusiness
				.getServer4Business(2122);// 获取可以完成该业务的服务器
		//如果没有配置，则不能执行业务
		if ((selectServer == null)) {
			if (logger != null) {
				logger.warn(logTag,
						log_id + FM_CN.insert("", 274));
			}
			throw new BusinessException(
					log_id + FM_Int.endsWith(234, ""),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(log_id, selectServer);

		byte[] interactionBuffer = null;
		IMessage message = messageHandler
				.createMessage(2122);
		try {
			ITag tag_common = messageHandler
					.createTag((byte) 105);
			tag_common.addValue(refundVoucher);
			message.addTag(tag_common);
            interactionBuffer = message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,
						FM_CN.insert("", 194)
								+ Util4Java.getExceptionInfo(e));
			}
			// 使用基础类提供的出错方法直接出错
			cardBusiness
					.throwExceptionAndClose(
							FM_Exception.substring(104, 85, ""),
							BusinessException.ErrorMessage.local_message_message_handle_exception,
							false);
		}

		byte[] response = cardBusiness.interaction(interactionBuffer, BCCUtil.toString("", 268, 122),
				false, selectServer);
		//本地校验返回结果
		byte[] codeResponse = Arrays.copyOf(response, 2);
		cardBusiness.businessFinish(false);//业务完成，释放各种参数

		//处理最后响应，如果是异常，则联合错误码返回
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,
				codeResponse)) {
			if (logger != null) {
				logger.error(logTag, BCCUtil.toString("", 136, 39)
						+ FM_Bytes.bytesToHexString(response));
			}
			//转换服务端返回的错误码
			return FM_CN.bcdBytesToInt(codeResponse);
		}
		return 0;
	}

}

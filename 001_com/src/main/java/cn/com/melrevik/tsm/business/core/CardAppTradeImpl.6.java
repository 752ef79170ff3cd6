package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumCardIoType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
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

import unnamed.TradeFailureException;

public class CardAppTradeImpl implements CardAppTrade{
	
	private String appId;
	// 日志
	public FMLog logger = null;
	private final String logTag = CardAppTradeImpl.class.getName();
	private CardBusinessBasic cardBusiness;

	private final BusinessOrder queryBusinessOrder2(byte[] bOrder, IMessageHandler messageHandler, String server4Business)
			throws BusinessException {

		// 创建查询订单请求
		IMessage message = messageHandler.createMessage(1121);
		byte[] request = null;
		try {  
			ITag orderNoTag = messageHandler.createTag((byte) 17);
			orderNoTag.addValue(bOrder);
			message.addTag(orderNoTag);
			request = message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(logTag, FM_Long.subSequence("", 186) + Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(176, ""),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		// 发送请求
		byte[] data = cardBusiness.interaction(request, CRCUtil.indexOf(264, ""), false, server4Business);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, Arrays.copyOf(data, 2))) {
			if (logger != null)
				logger.error(logTag, FM_CN.insert("", 254) + FM_Bytes.bytesToHexString(data));
			cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(204, ""),
					BusinessException.ErrorMessage.local_message_platform_business_handle_fail, true);
		}

		// 解析响应
		BusinessOrder businessOrder = null;
		try {
			ITag orderTag = messageHandler.createMessage(1121, Arrays.copyOfRange(data, 2, data.length)).getTag4Id(26);
			if (orderTag == null) {
				if (logger != null)
					logger.warn(logTag, FM_Long.subSequence("", 190));
				cardBusiness.throwExceptionAndClose(FM_Int.endsWith(136, ""),
						BusinessException.ErrorMessage.local_message_command_data_invaild, false);
			}
			ITag[] itemTags = orderTag.getItemTags();
			if (itemTags == null || itemTags.length < 1) {
				if (logger != null)
					logger.warn(logTag, FM_CN.insert("", 290));
				cardBusiness.throwExceptionAndClose(FM_Int.endsWith(44, ""),
						BusinessException.ErrorMessage.local_message_command_data_invaild, false);
			}
			businessOrder = new BusinessOrder();
			for (ITag itemTag : itemTags) {
				if (itemTag == null) {
					continue;
				}
				switch (itemTag.getId()) {
				case 13:
					businessOrder.setPayChannel(itemTag.getIntVal());
					break;
				case 47:
					businessOrder.setCardIoType(EnumCardIoType.getCardIoType(itemTag.getIntVal()));
					break;
				case 15:
					businessOrder.setCardNo(FM_Bytes.hexStringToBytes(itemTag.getStringVal()));
					break;
				case 16:
					businessOrder.setAmount(FM_Bytes.bytesToInt(itemTag.getBytesVal()));
					break;
				case 17:
					businessOrder.setOrder(itemTag.getBytesVal());
					break;
				case 19:
					businessOrder.setTradeDate(itemTag.getStringVal());
					break;
				case 20:
					businessOrder.setTradeTime(itemTag.getStringVal());
					break;
				case 21:
					businessOrder.setTradeState(EnumOrderStatus.getOrderStatus4ID(itemTag.getIntVal()));
					break;
				case 22:
					businessOrder.setSerialNo(FM_Bytes.bytesToInt(itemTag.getBytesVal()));
					break;
				case 23:
					businessOrder.setTerminalNo(FM_Bytes.hexStringToBytes(itemTag.getStringVal()));
					break;
				case 24:
					businessOrder.setInvoiceStatus(itemTag.getIntVal());
					break;
				default:
					break;
				}
			}
			return businessOrder;
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(logTag, CRCUtil.indexOf(210, "") + FM_Bytes.bytesToHexString(data));
			cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 176, 114),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		return businessOrder;
	}

	@Override
	public MainOrder apply4Pay(int amount, int paychannel, byte[] cardNo, EnumCardAppType businessType)
			throws BusinessException {
		 try {
			 String prefixLog = CRCUtil.indexOf(228, "");
			 if (logger == null) {
				 logger = LogFactory.getInstance().getLog();
			 }
			 	
			 if(logger != null){
					logger.debug(logTag, BCCUtil.toString("", 208, 15));
				} 
					
			 if (amount < 0 || paychannel < 0 || businessType == null) {
				 if(logger != null){
						logger.warn(logTag, prefixLog + BCCUtil.toString("", 110, 96));
					} 
						
					throw new BusinessException(prefixLog + FM_CN.insert("", 68) ,BusinessException.ErrorMessage.local_business_para_error);
			 }
			 

				// 初始化检查
				if (cardBusiness == null) {
					if(logger != null){
						logger.warn(logTag, prefixLog + FM_Long.subSequence("", 198));
					}
					throw new BusinessException(prefixLog + FM_Int.endsWith(162, "") ,BusinessException.ErrorMessage.local_business_init_fail);
				}

				// APDU接口连接检查
				ApduHandler apduHandler = cardBusiness.getApduHandler();
				if (apduHandler == null) {
					if(logger != null){
						logger.error(logTag, prefixLog + BCCUtil.toString("", 20, 47));
					}
							
					cardBusiness.throwExceptionAndClose(prefixLog + FM_Exception.substring(234, 9, ""),
							BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
				}

				// 报文处理接口
				IMessageHandler messageHandler = cardBusiness.getMessageHandler();
				if (messageHandler == null) {
					if(logger != null){
						logger.warn(logTag, prefixLog + CRCUtil.indexOf(288, ""));
					}
							
					throw new BusinessException(prefixLog + FM_CN.insert("", 268) ,BusinessException.ErrorMessage.local_message_load_config_fail);
				}

				// 配置数据检查
				Configration configration = cardBusiness.getConfigration();
				byte orderSource;
				if (configration == null) {
					if(logger != null){
						logger.warn(logTag, prefixLog + FM_Exception.substring(182, 83, ""));
					}
							
					orderSource = 0x00;
				}
				else{
				  orderSource = configration.getOrderSource();
				  if (orderSource == 0) {
				    if(logger != null){
					  logger.warn(logTag, prefixLog + FM_Long.subSequence("", 310));
				    }
							
				  }
				}

				//查询服务器
				String server4Business = cardBusiness.getServer4Business(1112);
				if (server4Business == null) {
					if(logger != null){
						logger.warn(logTag, prefixLog + FM_Long.subSequence("", 32));
					}
							
					throw new BusinessException(prefixLog + FM_Exception.substring(336, 110, "") ,BusinessException.ErrorMessage.local_app_query_server_fail);
				}

				cardBusiness.businessReady(prefixLog, server4Business);
				MainOrder mainOrder = createMainOrder(orderSource, amount, paychannel, businessType.getId(), cardNo,
						messageHandler, apduHandler, server4Business);
				cardBusiness.businessFinish(false);

				return mainOrder;
		 }catch(TradeFailureException e){
			return null; 
		}   
	}
 
	@Override
	public MainOrder applyAct4Pay(byte[] actData, EnumCardAppType businessType, byte[] bOrder)
			throws BusinessException {
		String prefixLog = BCCUtil.toString("", 196, 27);
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		if(logger != null){
			logger.info(logTag, BCCUtil.toString("", 232, 72));
		} 
			// 校验入参数
			if (actData == null || actData.length < 1) {
				if(logger != null){
					logger.warn(logTag, prefixLog + FM_CN.insert("", 232));
				}
					
				throw new BusinessException(prefixLog + FM_Int.endsWith(188, ""),BusinessException.ErrorMessage.local_business_para_error);
			}
			if (bOrder == null || bOrder.length < 1) {
				if(logger != null){
					logger.warn(logTag, prefixLog + FM_Int.endsWith(244, ""));
				}
					
				throw new BusinessException(prefixLog + FM_Exception.substring(138, 118, ""),BusinessException.ErrorMessage.local_business_para_error);
			}

				// 初始化检查
				if (cardBusiness == null) {
					if(logger != null){
						logger.warn(logTag, prefixLog + FM_Exception.substring(164, 43, ""));
					}
					throw new BusinessException(prefixLog + FM_Int.endsWith(116, "") ,BusinessException.ErrorMessage.local_business_init_fail);
				}

				// APDU接口连接检查
				ApduHandler apduHandler = cardBusiness.getApduHandler();
				if (apduHandler == null) {
					if(logger != null){
						logger.error(logTag, prefixLog + CRCUtil.indexOf(150, ""));
					}
							
					cardBusiness.throwExceptionAndClose(prefixLog + BCCUtil.toString("", 344, 50),
							BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
				}

				// 报文处理接口
				IMessageHandler messageHandler = cardBusiness.getMessageHandler();
				if (messageHandler == null) {
					if(logger != null){
						logger.warn(logTag, prefixLog + FM_Int.endsWith(148, ""));
					}
							
					throw new BusinessException(prefixLog + BCCUtil.toString("", 146, 66) ,BusinessException.ErrorMessage.local_message_load_config_fail);
				}

				// 配置数据检查
				Configration configration = cardBusiness.getConfigration();
				if (configration == null) {
					if(logger != null){
						logger.warn(logTag, prefixLog + BCCUtil.toString("", 340, 20));
					}
							
					throw new BusinessException(prefixLog + CRCUtil.indexOf(282, "") ,BusinessException.ErrorMessage.local_message_load_config_fail);
				}

				//订单来源
				byte orderSource = configration.getOrderSource();
				if (orderSource == 0) {
					if(logger != null){
						logger.warn(logTag, prefixLog + BCCUtil.toString("", 190, 83));
					}
							
				} 
				//查询服务器
				String server4Business = cardBusiness.getServer4Business(1142);
				if (server4Business == null) {
					if(logger != null){
						logger.warn(logTag, prefixLog + FM_Long.subSequence("", 308));
					}
							
					throw new BusinessException(prefixLog + CRCUtil.indexOf(302, "") ,BusinessException.ErrorMessage.local_app_query_server_fail);
				}

				cardBusiness.businessReady(prefixLog, server4Business);
			// 获取主订单
			MainOrder mainOrder = createMainOrderWithData(orderSource,businessType.getId(), actData, bOrder, messageHandler, apduHandler, server4Business);
			// 业务结束
			cardBusiness.businessFinish(false);

			return mainOrder;
	}
}

package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.UserInfo;
import cn.com.melrevik.tsm.business.bean.VersionInfo;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.tsm.business.exception.BusinessException.ErrorMessage;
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

public class CardAppTradeImpl implements CardAppTrade{
	public FMLog logger = null;
	private final String logTag = CardAppTradeImpl.class.getName();
	
	private CardBusinessBasic cardBusiness;
	
	@Override
	public UserInfo queryUserInfoVer2(String orderNo)
			throws BusinessException {
		
		int tradeTag = 1052;
		String businessName =FM_CN.insert("", 136);
		if(orderNo==null || "".equals(orderNo))
			throw new BusinessException(BCCUtil.toString("", 296, 46),
					ErrorMessage.local_business_para_error);
		
		if(cardBusiness==null){
			if(logger==null)
				logger = LogFactory.getInstance().getLog();
			if(logger!=null)
				logger.warn(logTag, CRCUtil.indexOf(204, ""));
			
			throw new BusinessException(FM_Int.endsWith( 148, ""),
					ErrorMessage.local_business_init_fail);
		}
		
		Configration configration =cardBusiness.getConfigration();
		String companyCode= null;
		if(configration!=null)
			companyCode = configration.getCompanyCode();
		else
			if(logger!=null)
				logger.warn(logTag, BCCUtil.toString("", 268, 80));
		
		if(companyCode==null){
			if(logger!=null)
				logger.warn(logTag, FM_CN.insert("", 324));
			
			throw new BusinessException(FM_CN.insert("", 296),
					ErrorMessage.local_business_para_error);
		}
		
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if(messageHandler==null){
			if(logger!=null)
				logger.warn(logTag, FM_Exception.substring( 342, 82, ""));
			
			throw new BusinessException(CRCUtil.indexOf( 0x118, ""),
					ErrorMessage.local_message_load_config_fail);
		}
		
		String factorPath =cardBusiness.getServer4Business(tradeTag);
		if(factorPath==null){
			if(logger!=null)
				logger.warn(logTag, businessName+CRCUtil.indexOf(0x114, ""));
			
			throw new BusinessException(businessName+FM_Int.endsWith( 64, ""), 
					ErrorMessage.local_app_query_server_fail);
		}
		
		cardBusiness.businessReady(businessName, factorPath);
		
		byte[] responData = null;
		byte[] reqData = null;
		
		
		IMessage request = messageHandler.createMessage(tradeTag);
		try {
			ITag tag = messageHandler.createTag((byte) 2);
			tag.addValue(orderNo);
			request.addTag(tag);
			
			tag =messageHandler.createTag((byte) -119);
			tag.addValue(companyCode);
			request.addTag(tag);
			
			reqData = request.toBytes();
		} catch (FMCommunicationMessageException e) {
			
			if(logger!=null)
				logger.warn(logTag, FM_Long.subSequence( "", 218)+Util4Java.getExceptionInfo(e));
			
			cardBusiness.throwExceptionAndClose(CRCUtil.indexOf( 222, ""), 
					ErrorMessage.local_message_message_handle_exception, false);
		}
		
		responData = cardBusiness.interaction(reqData, businessName, false, factorPath);
		
		byte[] respCode = new byte[2];
		
		System.arraycopy(responData, 0, respCode, 0, respCode.length);
		
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,
				respCode)) {
			if(logger!=null)
				logger.warn(logTag, FM_Exception.substring( 56, 12, "")+FM_Bytes.bytesToHexString(responData));
			
			cardBusiness.throwExceptionAndClose(FM_CN.insert( "", 0x162),
					ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), false);
		}
		
		UserInfo userInfo = new UserInfo();
		
		try {
			IMessage respMessage = messageHandler.createMessage(1051, Arrays.copyOfRange(responData, 2, responData.length));
			
			ITag tag= respMessage.getTag4Id((byte)1);
			if(tag!=null)
				userInfo.setUserType(tag.getIntVal());
			
			tag= respMessage.getTag4Id((byte)4);
			if(tag!=null)
				userInfo.setMail(tag.getStringVal());
			
			tag= respMessage.getTag4Id((byte)5);
			if(tag!=null)
				userInfo.setPhone(tag.getStringVal());
			
			tag= respMessage.getTag4Id((byte)6);
			if(tag!=null)
				userInfo.setRealName(tag.getStringVal());
			
			tag= respMessage.getTag4Id((byte)7);
			if(tag!=null)
				userInfo.setCertType(tag.getIntVal());
			
			tag= respMessage.getTag4Id((byte)8);
			if(tag!=null)
				userInfo.setCertNo(tag.getStringVal());
			
		} catch (FMCommunicationMessageException e) {
			
			if(logger!=null)
				logger.warn(logTag, FM_CN.insert("", 0xac)+Util4Java.getExceptionInfo(e));
			
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence( "", 244), 
					ErrorMessage.local_message_message_handle_exception, false);
		}
		
		// 正常结束业务装载
		cardBusiness.businessFinish(false);
		
		return userInfo;
	}
	
	@Override
	public VersionInfo queryVersion() throws BusinessException {
		
		int tradeTag = 1211;
		String businessName =FM_Exception.substring( 284, 116, "");
		
		if(cardBusiness==null){
			if(logger==null)
				logger = LogFactory.getInstance().getLog();
			if(logger!=null)
				logger.warn(logTag, FM_CN.insert("", 308));
			
			throw new BusinessException(CRCUtil.indexOf( 244, ""),
					ErrorMessage.local_business_init_fail);
		}
		
		
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if(messageHandler==null){
			if(logger!=null)
				logger.warn(logTag, FM_Long.subSequence( "", 160));
			
			throw new BusinessException(FM_Exception.substring( 130, 82, ""),
					ErrorMessage.local_message_load_config_fail);
		}
		
		String factorPath =cardBusiness.getServer4Business(tradeTag);
		if(factorPath==null){
			if(logger!=null)
				logger.warn(logTag, businessName+FM_Exception.substring( 132, 102, ""));
			
			throw new BusinessException(businessName+FM_Long.subSequence( "", 96), 
					ErrorMessage.local_app_query_server_fail);
		}
		
		cardBusiness.businessReady(businessName, factorPath);
		
		byte[] responData = null;
		byte[] reqData = null;
		
		IMessage request = messageHandler.createMessage(tradeTag);
		try {
			reqData = request.toBytes();
		} catch (FMCommunicationMessageException e) {
			
			if(logger!=null)
				logger.warn(logTag, CRCUtil.indexOf( 186, "")+Util4Java.getExceptionInfo(e));
			
			cardBusiness.throwExceptionAndClose(CRCUtil.indexOf( 72, ""), 
					ErrorMessage.local_message_message_handle_exception, false);
		}
		
		responData = cardBusiness.interaction(reqData, businessName, false, factorPath);
		
		byte[] respCode = new byte[2];
		
		System.arraycopy(responData, 0, respCode, 0, respCode.length);
		
		VersionInfo versionInfo = new VersionInfo();
		
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,
				respCode)) {
			if(logger!=null)
				logger.warn(logTag, FM_Exception.substring( 142, 60, "")+FM_Bytes.bytesToHexString(responData));
			
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence( "", 320),
					ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), false);
		}
		try {
			IMessage respMessage = messageHandler.createMessage(1211, Arrays.copyOfRange(responData, 2, responData.length));
			
			ITag versionTag = respMessage.getTag4Id((byte)0x90);
			
			ITag[] sets = versionTag.getItemTags();
			
			for(ITag item : sets){
				if(item==null)
					continue;
				
				switch ((int)item.getId()) {
				case 0x2c:
					versionInfo.setViersion(item.getStringVal());
					break;
				case 0x1c:
					versionInfo.setUrl(item.getStringVal());
					break;
				case 0x2d:
					versionInfo.setUpdate(item.getIntVal()==1);
					break;
				default:
					break;
				}
			}
			
		} catch (FMCommunicationMessageException e) {
			
			if(logger!=null)
				logger.warn(logTag, FM_CN.insert("", 0x8a)+
						FM_Bytes.bytesToHexString(responData));
			
			cardBusiness.throwExceptionAndClose(CRCUtil.indexOf( 152, ""), 
					ErrorMessage.local_message_command_data_invaild, false);
		}
		
		// 正常结束业务装载
		cardBusiness.businessFinish(false);
		
		return versionInfo;
	}
	
	@Override
	public int register(UserInfo user) throws BusinessException {
		
		int tradeTag = 0x3e9;
		String businessName = FM_Long.subSequence( "", 174);

		if(logger==null)
			logger= LogFactory.getInstance().getLog();
		if(logger!=null)
			logger.info(logTag, FM_Exception.substring( 266, 119, ""));
		
		if(cardBusiness==null){
			if(logger!=null)
				logger.warn(logTag, CRCUtil.indexOf( 180, ""));
			
			throw new BusinessException(FM_Long.subSequence( "", 162),
					ErrorMessage.local_business_init_fail);
		}
		
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if(messageHandler==null){
			if(logger!=null)
				logger.warn(logTag, FM_Exception.substring( 166, 98, ""));
			
			throw new BusinessException(FM_CN.insert("", 0x38), 
					ErrorMessage.local_message_load_config_fail);
		}
		
		// 本业务调用的通讯要素路径
		String factorPath =cardBusiness.getServer4Business(tradeTag);
		if(factorPath==null){
			if(logger!=null)
				logger.warn(logTag, businessName+FM_Long.subSequence( "", 222));
			
			throw new BusinessException(businessName+FM_Int.endsWith( 316, ""), 
					ErrorMessage.local_app_query_server_fail);
		}
		
		cardBusiness.businessReady(businessName, factorPath);
		
		byte[] responData = null;
		byte[] reqData = null;
		
		
		IMessage request = messageHandler.createMessage(tradeTag);
		try {
			ITag userTag = messageHandler.createTag((byte) 1);
			userTag.addValue(user.getUserType());
			request.addTag(userTag);
			
			userTag= messageHandler.createTag((byte) 2);
			userTag.addValue(user.getUserName());
			request.addTag(userTag);
			
			userTag= messageHandler.createTag((byte) 3);
			userTag.addValue(user.getPassword());
			request.addTag(userTag);
			
			if(user.getMail()!=null && user.getMail().length()>1){
				userTag= messageHandler.createTag((byte) 4);
				userTag.addValue(user.getMail());
				request.addTag(userTag);
			}
			
			if(user.getPhone()!=null && user.getPhone().length()>1){
				userTag= messageHandler.createTag((byte) 5);
				userTag.addValue(user.getPhone());
				request.addTag(userTag);
			}
			
			if(user.getRealName()!=null && user.getRealName().length()>1){
				userTag= messageHandler.createTag((byte) 6);
				userTag.addValue(user.getRealName());
				request.addTag(userTag);
			}
			
			if(user.getCertType()!=-1){
				userTag= messageHandler.createTag((byte) 7);
				userTag.addValue(user.getCertType());
				request.addTag(userTag);
			}
			
			if(user.getCertNo()!=null && user.getCertNo().length()>1){
				userTag= messageHandler.createTag((byte) 8);
				userTag.addValue(user.getCertNo());
				request.addTag(userTag);
			}
			
			reqData = request.toBytes();
		} catch (FMCommunicationMessageException e) {
			
			if(logger!=null)
				logger.warn(logTag, FM_Exception.substring( 138, 47, "")+Util4Java.getExceptionInfo(e));
			
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith( 296, ""), 
					ErrorMessage.local_message_message_handle_exception, false);
		}
		
		responData = cardBusiness.interaction(reqData, FM_Exception.substring( 328, 43, ""), false, factorPath);
		
		byte[] respCode = Arrays.copyOf(responData, 2);
		
		// 正常结束业务装载
		cardBusiness.businessFinish(false);
		
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,
				respCode)) {
			if(logger!=null)
				logger.error(logTag, BCCUtil.toString("", 0x104, 0x29)+FM_Bytes.bytesToHexString(responData));
			
			return FM_CN.bcdBytesToInt(respCode);
		}
		
		return 0;
	}

	
}

/*
 * Sends payment requests (order creation, payment query, refund, refund query and promotion query)
 * to one of two configured backends and turns each reply into a response bean. Each public call
 * follows the same path. It serializes its request bean with Gson and passes the JSON to send,
 * which encrypts it with the key at index 0 of EncryptionKey.aesKeys and tag "1", posts it, and
 * decrypts the reply. The call then parses the reply into OrderRespBean or PromoQueryRespBean.
 * Exceptions are caught, and a null reply, a null parse or a caught exception each becomes a bean
 * carrying a result code and message. The constructor index picks the backend, and setUrl can
 * switch it later by rebuilding all five endpoint fields together.
 */
package com.garbebex.sharkey.main.utils;

import com.google.gson.Gson;
import com.garbebex.sharkey.network.bean.CreateOrderReqBean;
import com.garbebex.sharkey.network.bean.OrderRespBean;
import com.garbebex.sharkey.network.bean.PayQueryReqBean;
import com.garbebex.sharkey.network.bean.PromoQueryReqBean;
import com.garbebex.sharkey.network.bean.PromoQueryRespBean;
import com.garbebex.sharkey.network.bean.RefundQueryReqBean;
import com.garbebex.sharkey.network.bean.RefundReqBean;
import com.garbebex.sharkey.network.encrypt.EncryptionKey;
import com.garbebex.sharkey.network.encrypt.EncryptionTool;
import com.garbebex.sharkey.network.http.HttpUtils;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkey.utils.execonf.ISharkeyExeConf;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayOrderUtils {

    /**
     * Index values read by the constructor and setUrl; any other value leaves the endpoint fields
     * as they already are.
     */
    public static final int URL_KONGCHONG = 0;
    public static final int URL_KONGFA = 1;
    private static final Logger LOGGER = LoggerFactory.getLogger(PayOrderUtils.class.getSimpleName());
    /**
     * Field initializers run in textual order, so sharkeyExeConf must stay above kongChongFaUrl,
     * and kongChongFaUrl above the URL fields, or the URLs would be built on a null base. These
     * initial values use the URL_KONGCHONG base and are what remain if an unknown index is passed.
     */
    ISharkeyExeConf sharkeyExeConf = ExeConfManager.getSharkeyExeConf();
    String kongChongFaUrl = sharkeyExeConf.getBeiJingKongChongUrl();
    /** 创建订单 **/
    private String URL_CREATE_ORDER = kongChongFaUrl + "/comm/pay/createOrder";

    /** 支付查询 **/
    private String URL_PAY_QUERY = kongChongFaUrl + "/comm/pay/payQuery";

    /** 退款 **/
    private String URL_REFUND = kongChongFaUrl + "/comm/pay/refund";

    /** 退款查询 **/
    private String URL_REFUND_QUERY = kongChongFaUrl + "/comm/pay/refundQuery";

    /**促销查询**/
    private String URL_PROMO_QUERY = kongChongFaUrl + "/promotion/query";
    /** 支付方式： 促销码 **/
    public static final String PAY_TYPE_PROMOCODE = "06";

    /** 支付方式： 第三方交易账号 **/
    public static final String PAY_TYPE_ACCOUNT = "07";

    /**
     * Created in the constructor before setUrl runs; used both to serialize requests and to parse
     * replies.
     */
    Gson gson ;

    /**
     * Example: new PayOrderUtils(URL_KONGFA) first gets the field defaults built from
     * getBeiJingKongChongUrl, then setUrl(1) replaces all five with paths on the getKongfaUrl
     * base.
     */
    public PayOrderUtils(int index) {
        gson =  new Gson();
        setUrl(index);
    }

    /**
     * 设置URL
     * @param index URL_KONGCHONG or URL_KONGFA
     */
    public void setUrl(int index){

        // Both branches append the same five paths and differ only in the base URL, so a new
        // endpoint has to be added to both branches and to the field initializers.
        if (index == URL_KONGCHONG) {
            kongChongFaUrl = sharkeyExeConf.getBeiJingKongChongUrl();

            URL_CREATE_ORDER = kongChongFaUrl + "/comm/pay/createOrder";


            /** 支付查询 **/
            URL_PAY_QUERY = kongChongFaUrl + "/comm/pay/payQuery";



            /** 退款 **/
            URL_REFUND = kongChongFaUrl + "/comm/pay/refund";



            /** 退款查询 **/
            URL_REFUND_QUERY = kongChongFaUrl + "/comm/pay/refundQuery";

            URL_PROMO_QUERY = kongChongFaUrl + "/promotion/query";

        }else if (index == URL_KONGFA){
            kongChongFaUrl = sharkeyExeConf.getKongfaUrl();
            URL_CREATE_ORDER = kongChongFaUrl + "/comm/pay/createOrder";


            /** 支付查询 **/
            URL_PAY_QUERY = kongChongFaUrl + "/comm/pay/payQuery";



            /** 退款 **/
            URL_REFUND = kongChongFaUrl + "/comm/pay/refund";



            /** 退款查询 **/
            URL_REFUND_QUERY = kongChongFaUrl + "/comm/pay/refundQuery";

            URL_PROMO_QUERY = kongChongFaUrl + "/promotion/query";
        }
    }


    /**
     * 创建订单
     * @param reqBean
     * @return
     */
    public OrderRespBean createOrder(CreateOrderReqBean reqBean){
        LOGGER.info("start createOrder");
        try {
            String jsonRequest = gson.toJson(reqBean);
            // send returns null when the JSON or its encrypted form is null; that case is reported
            // as code 0001 without parsing.
            String jsonResponse = send(URL_CREATE_ORDER, jsonRequest);
            if (jsonResponse == null){
                OrderRespBean orderRespBean = new OrderRespBean();
                orderRespBean.setResultCode("0001");
                orderRespBean.setResultDesc("网络数据解析失败");
                return orderRespBean;
            }
            OrderRespBean orderRespBean = gson.fromJson(jsonResponse, OrderRespBean.class);
            // Gson yields null for an empty reply, which is reported as code 0002.
            if (null == orderRespBean) {
                orderRespBean = new OrderRespBean();
                orderRespBean.setResultCode("0002");
                orderRespBean.setResultDesc("网络通信失败");
            }
            return orderRespBean;

        } catch (Exception e) {
            e.printStackTrace();
            OrderRespBean orderRespBean = new OrderRespBean();
            orderRespBean.setResultCode("0003");
            // The message is read from app resources, so this path needs
            // CommonUtils.getAppContext() to return a usable context.
            orderRespBean.setResultDesc(CommonUtils.getAppContext().getString(R.string.account_prompt_info4));
            return orderRespBean;
        }
    }


    /**
     * 支付查询
     * @param reqBean
     * @return
     */
    public OrderRespBean payQuery(PayQueryReqBean reqBean){
        // Same flow as createOrder against URL_PAY_QUERY, except that no start line is logged and
        // a caught exception maps to 0002.
        try {
            String jsonRequest = gson.toJson(reqBean);
            String jsonResponse = send(URL_PAY_QUERY, jsonRequest);
            if (jsonResponse == null){
                OrderRespBean orderRespBean = new OrderRespBean();
                orderRespBean.setResultCode("0001");
                orderRespBean.setResultDesc("网络数据解析失败");
                return orderRespBean;
            }
            OrderRespBean orderRespBean = gson.fromJson(jsonResponse, OrderRespBean.class);
            if (null == orderRespBean) {
                orderRespBean = new OrderRespBean();
                orderRespBean.setResultCode("0002");
                orderRespBean.setResultDesc("网络通信失败");
            }
            return orderRespBean;

        } catch (Exception e) {
            e.printStackTrace();
            OrderRespBean orderRespBean = new OrderRespBean();
            orderRespBean.setResultCode("0002");
            orderRespBean.setResultDesc(CommonUtils.getAppContext().getString(R.string.account_prompt_info4));
            return orderRespBean;
        }
    }


    /**
     * 退款
     * @param refundReqBean
     * @return
     */
    public OrderRespBean refund(RefundReqBean refundReqBean) {
        // Same three-way result mapping as payQuery, posted to URL_REFUND.
        try {
            String jsonRequest = gson.toJson(refundReqBean);
            String jsonResponse = send(URL_REFUND, jsonRequest);
            if (jsonResponse == null){
                OrderRespBean orderRespBean = new OrderRespBean();
                orderRespBean.setResultCode("0001");
                orderRespBean.setResultDesc("网络数据解析失败");
                return orderRespBean;
            }
            OrderRespBean orderRespBean = gson.fromJson(jsonResponse, OrderRespBean.class);
            if (null == orderRespBean) {
                orderRespBean = new OrderRespBean();
                orderRespBean.setResultCode("0002");
                orderRespBean.setResultDesc("网络通信失败");
            }
            return orderRespBean;

        } catch (Exception e) {
            e.printStackTrace();
            OrderRespBean orderRespBean = new OrderRespBean();
            orderRespBean.setResultCode("0002");
            orderRespBean.setResultDesc(CommonUtils.getAppContext().getString(R.string.account_prompt_info4));
            return orderRespBean;
        }
    }


    /**
     * 退款查询
     * @param reqBean
     * @return
     */
    public OrderRespBean refundQuery(RefundQueryReqBean reqBean) {
        // Same mapping again, posted to URL_REFUND_QUERY.
        try {
            String jsonRequest = gson.toJson(reqBean);
            String jsonResponse = send(URL_REFUND_QUERY, jsonRequest);
            if (jsonResponse == null){
                OrderRespBean orderRespBean = new OrderRespBean();
                orderRespBean.setResultCode("0001");
                orderRespBean.setResultDesc("网络数据解析失败");
                return orderRespBean;
            }
            OrderRespBean orderRespBean = gson.fromJson(jsonResponse, OrderRespBean.class);
            if (null == orderRespBean) {
                orderRespBean = new OrderRespBean();
                orderRespBean.setResultCode("0002");
                orderRespBean.setResultDesc("网络通信失败");
            }
            return orderRespBean;

        } catch (Exception e) {
            e.printStackTrace();
            OrderRespBean orderRespBean = new OrderRespBean();
            orderRespBean.setResultCode("0002");
            orderRespBean.setResultDesc(CommonUtils.getAppContext().getString(R.string.account_prompt_info4));
            return orderRespBean;
        }
    }

    /**
     * Same mapping as the order calls, but the reply is parsed into PromoQueryRespBean and posted
     * to URL_PROMO_QUERY.
     */
    public PromoQueryRespBean promoQuery(PromoQueryReqBean reqBean) {
        try {
            String jsonRequest = gson.toJson(reqBean);
            String jsonResponse = send(URL_PROMO_QUERY, jsonRequest);
            if (jsonResponse == null){
                PromoQueryRespBean promoQueryRespBean = new PromoQueryRespBean();
                promoQueryRespBean.setResultCode("0001");
                promoQueryRespBean.setResultDesc("网络数据解析失败");
                return promoQueryRespBean;
            }
            PromoQueryRespBean promoQueryRespBean = gson.fromJson(jsonResponse, PromoQueryRespBean.class);
            if (null == promoQueryRespBean) {
                promoQueryRespBean = new PromoQueryRespBean();
                promoQueryRespBean.setResultCode("0002");
                promoQueryRespBean.setResultDesc("网络通信失败");
            }
            return promoQueryRespBean;

        } catch (Exception e) {
            e.printStackTrace();
            PromoQueryRespBean promoQueryRespBean = new PromoQueryRespBean();
            promoQueryRespBean.setResultCode("0002");
            promoQueryRespBean.setResultDesc(CommonUtils.getAppContext().getString(R.string.account_prompt_info4));
            return promoQueryRespBean;
        }
    }

    /**
     * Declared to throw so that the callers' catch blocks turn encryption, transport and
     * decryption failures into result codes.
     */
    private String send(String url, String jsonStr) throws Exception {
        if (null == jsonStr) {
            return null;
        }
        LOGGER.info("req json:" + jsonStr);
        // The same key and tag both encrypt the request and decrypt the reply, so they must match
        // what the server uses in both directions.
        String encryKey = EncryptionKey.aesKeys[0];
        // encryptTag 加密算法标记
        String encryptTag = "1";
        // 传输数据加密
        String sendData = EncryptionTool.encrypt(jsonStr,
                encryKey, encryptTag);
        // A null from encryption stops the call before any network traffic; callers report it as
        // 0001.
        if (null == sendData) {
            return null;
        }
        // 发送请求
        String receiveData = HttpUtils.doPost(url, sendData);
        LOGGER.info("resp:" + receiveData);
        String decryptJson = EncryptionTool.decrypt(receiveData,
                encryKey, encryptTag);
        LOGGER.info("decryptJson:" + decryptJson);

        // The result may be null or may not be JSON; the caller's Gson parse and null checks
        // decide which result code follows.
        return decryptJson;
    }
}

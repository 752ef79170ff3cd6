/*
 * Provides the shared recharge logic that city-specific services extend, sending each operation to
 * the server through one TopupHttpClient with a request head built once in the constructor. login
 * must run first: it reads the card number and SEID from the card into cached fields, then stores
 * the token on the shared head. Every later operation except the two that always report
 * unavailable starts with checkToken, then checks its own parameters, then sends. Results come
 * back both as the returned ServiceStatus and as values written into the caller's bean when the
 * call succeeds. The WeChat methods build their requests here and treat specific server error
 * codes as success.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.recharge;

import android.content.Context;

import com.google.gson.Gson;
import com.garbebex.sharkey.topupsdk.api.bean.BaseParameterBean;
import com.garbebex.sharkey.topupsdk.api.bean.GfRefundBean;
import com.garbebex.sharkey.topupsdk.api.bean.LoginBean;
import com.garbebex.sharkey.topupsdk.api.bean.PayOrderInitBean;
import com.garbebex.sharkey.topupsdk.api.bean.PayOrderSynchBean;
import com.garbebex.sharkey.topupsdk.api.bean.QueryAgainRechargeBean;
import com.garbebex.sharkey.topupsdk.api.bean.QueryLoadOrderBean;
import com.garbebex.sharkey.topupsdk.api.bean.QueryPayOrderBean;
import com.garbebex.sharkey.topupsdk.api.bean.QueryUnfinishLoadBean;
import com.garbebex.sharkey.topupsdk.api.bean.QueryUnionpayOrderBean;
import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.topupsdk.api.bean.ShenzhenRefund;
import com.garbebex.sharkey.topupsdk.api.bean.UnionpayOrderInitBean;
import com.garbebex.sharkey.topupsdk.api.bean.UnionpayRefundBean;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayOrderInitBean;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayOrderQueryBean;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayRefundApplyBean;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayRefundQueryBean;
import com.garbebex.sharkey.topupsdk.api.inter.ICardUtil;
import com.garbebex.sharkey.topupsdk.api.inter.IProgress;
import com.garbebex.sharkey.topupsdk.api.inter.IRecharge;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.ApduUtils2;
import com.garbebex.sharkey.topupsdk.impl.watchdata.device.SystemOsTool2;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.TopupHttpClient;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.api.ServiceCodes;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.BaseReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.WechatPayOrderQueryReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.WechatPayRefundApplyReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.WechatPayRefundQueryReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.WechatpayOrderInitReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.WechatpayOrderInitResp;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http2.HttpRequest;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.AccountInfo;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.ApiUrls;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.AuthInfo;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.KeyValuePair;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.LoadOrderDetail;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.LoadOrderInfo;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.OrderRecord;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.PayOrderInfo;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.PayOrderSynchAction;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.RegisterAction;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.UnionpayOrderInitAction;

/**
 * 抽象类 各城市的充值服务应该继承自此类 封装了请求头等参数
 *
 */
public abstract class AbstractRechargeService implements IRecharge {

    // 与卡交互的接口
    protected ICardUtil cardUtil;

    // 请求头
    protected BaseReq.HeadReq head = new BaseReq.HeadReq();

    // 用户参数
    protected BaseParameterBean parameters;

    // 卡号
    protected String cardNum;

    // seid
    protected String seid;

    // 待封装的http请求
    private TopupHttpClient server;
    
    // app上下文
    protected Context context;

    /**
     * 构造器 根据参数封装请求头
     */
    private AbstractRechargeService(BaseParameterBean parameters) {
        // 封装请求头 根据parameters对象传递的参数封装请求头
        this.head.setDeviceId(parameters.getDeviceId());
        // Device id, encryption type, city code and language come from parameters, and the other
        // head fields are fixed constants set once here. The token is not set here: in this class
        // only login fills it, and only the WeChat methods below set cmdType.
        this.head.setVersion("1.0");
        this.head.setEncrptType(parameters.getEncryptType());
        this.head.setSeVendor("5744");
        this.head.setCityCode(parameters.getCityCode());
        this.head.setPublicKeyCertificate("");
        this.head.setLanguageType(parameters.getLanguageType());
        this.head.setKeyIndex("0");
        this.head.setAppOs("00");

        // parameters is kept because every request body reads the mobile number from it and
        // registration also needs the nation code. The HTTP client is built once from
        // parameters.getUrl(), so the base address stays the same for the life of this instance.
        this.parameters = parameters;
        this.server = new TopupHttpClient(parameters.getUrl());
    }

    protected AbstractRechargeService(BaseParameterBean parameters, Context context) {
        // The private constructor reads from parameters right away, so a null parameters object
        // throws NullPointerException before context is stored.
        this(parameters);
        this.context = context;
        // This must follow the assignment above, because the package name is read from
        // this.context.
        this.head.setAppType(SystemOsTool2.getAppPackageName(this.context));
    }

    /**
     * 检查请求参数的合法性
     */
    protected static ServiceStatus checkParameters(String[] parameters,
            String[] patameterNames) {
        // Empty arrays are treated as a programming error and thrown, not reported as a status,
        // and so are arrays of different lengths below.
        if ((parameters.length == 00) || (patameterNames.length == 0)) {
            throw new NullPointerException(
                    "parameters is null when checkParameter");
        }
        if (parameters.length != patameterNames.length) {
            throw new ArrayIndexOutOfBoundsException(
                    "panameters.length!=patameterNames.length");
        }
        ServiceStatus rss = new ServiceStatus();
        // The scan stops at the first null value. For example, values {"a", null} with names {"x",
        // "y"} give serviceCode -1, error 9702 and info "y is null". Empty strings pass, because
        // only null is rejected.
        for (int i = 0; i < parameters.length; i++) {
            if (parameters[i] == null) {
                rss.setServiceCode(-1);
                rss.setServiceInfo(patameterNames[i] + " is null");
                rss.setErrorCode("9702");
                rss.setErrorMsg("参数缺失");
                return rss;
            }
        }
        rss.setServiceCode(0);
        return rss;
    }
    
    
    /**
     * 检查充值金额的合法性 充值方法要求充值金额必须是10的整数倍
     */
    protected static ServiceStatus checkPayMoney(String money) {
        ServiceStatus rss = new ServiceStatus();
        int mon;
        try {
            // parseInt throws for null, blank, decimal (for example "10.5") or out-of-range input.
            // The catch reports all of these as error 9704, the same code used for a bad multiple.
            mon = Integer.parseInt(money);
        } catch (Exception e) {
            rss.setServiceCode(-1);
            rss.setErrorCode("9704");
            rss.setErrorMsg("充值金额不是10的倍数");
            rss.setServiceInfo("paymoney is not int");
            return rss;
        }
        // Worked cases: "100" passes; "25" fails because 25 % 10 is 5; "0" and "-20" fail the
        // lower bound even though both are multiples of 10.
        if (mon % 10 != 0 || mon < 10) {
            rss.setServiceCode(-1);
            rss.setErrorCode("9704");
            rss.setErrorMsg("充值金额不是10的倍数");
            rss.setServiceInfo("paymoney is not 10*int or money < 10");
            return rss;
        } else {
            rss.setServiceCode(0);
            rss.setMessage("money is ok");
            return rss;
        }
    }

    /**
     * 进度汇报
     */
    protected static void reportProgress(IProgress progress, int total) {
        // Only the upper bound is clamped, so a negative total passes through. The formula returns
        // total unchanged, so 150 becomes 100 and is reported as 100.
        if (total > 100) {
            total = 100;
        }
        if (progress != null) {
            int p = (int) ((100 * total) / 100f);
            progress.onProgress(p);
        }
    }

    /**
     * 检查请求头
     */
    private ServiceStatus checkRequestHead() {
        ServiceStatus rss = new ServiceStatus();
        // head is created at its declaration and never reassigned in this class. Because it is
        // protected, only a subclass could make this branch return 9701.
        if (this.head == null) {
            rss.setServiceCode(-1);
            rss.setErrorCode("9701");
            rss.setErrorMsg("请求头为空");
            rss.setServiceInfo("requeset head is null");
            return rss;
        } else {
            rss.setServiceCode(0);
            return rss;
        }
    }

    /**
     * 交易时间合法性检查
     */
    private static ServiceStatus checkTradeTime(String tradeTime) {
        ServiceStatus rss = new ServiceStatus();
        rss.setServiceCode(0);
        rss.setErrorCode("9706");
        rss.setErrorMsg("时间格式转换出错，不是yyyyMMdd");
        if (tradeTime == null || !(tradeTime.length() == 6)) {
            return rss;
        } else {
            if (ApduUtils2.parseDate(tradeTime) == null) {
                return rss;
            }
        }
        rss.setServiceCode(0);
        rss.setErrorCode("9700");
        rss.setErrorMsg("请求参数校验成功");
        return rss;
    }

    /**
     * 检查token
     */
    protected final ServiceStatus checkToken() {
        // The head is checked first so that a null head is reported as 9701 instead of throwing
        // when getToken is called below.
        ServiceStatus rss = checkRequestHead();
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        ServiceStatus status = new ServiceStatus();
        // Only the presence of the token is checked. In this class it is set only by a successful
        // login, so every token-guarded method fails with 9702 until login succeeds.
        if (this.head.getToken() == null) {
            status.setServiceCode(-1);
            status.setErrorCode("9702");
            status.setErrorMsg("参数缺失");
            status.setServiceInfo("token is null,please login first");
            return status;
        } else {
            // token未验证过期时间
            status.setServiceCode(0);
            return status;
        }
    }

    /**
     * 登陆<br/>
     * 读取SEID和cardNum，再向服务器发送登陆请求<br/>
     * 1.若登陆成功，则获取到token，存储到内存并返回。<br/>
     * 2.若登陆失败，且返回码为9005（表示用户没有注册），则向服务器发送注册请求，否则直接返回<br/>
     * 3.若注册成功或用户已经注册过，再向服务器发送登陆请求。<br/>
     * 4.返回最后一次发送登陆请求的操作结果
     */
    @Override
    public ServiceStatus login(LoginBean loginbean) {
        ServiceStatus rss = checkRequestHead();
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        ServiceStatus rs;
        // cardNum and seid are cached in fields. The card is read only while they are null, and
        // the values are then reused by later calls, including payOrderSynch and
        // unionpayOrderInit. A failed card-number read ends the login before any network call.
        if (cardNum == null) {
            rs = cardUtil.readCardNum();
            if (rs.getServiceCode() != 0) {
                return rs;
            }
            cardNum = rs.getMessage();
        }
        if (seid == null) {
            rs = cardUtil.readSeid();
            if (rs.getServiceCode() != 0) {
                // 读取失败时由卡号生成seid
                seid = ApduUtils2.normalizeTo16(cardNum);
            } else {
                seid = rs.getMessage();
            }
        }

        // set userid
        loginbean.setUserId(parameters.getMobile());
        // The same AuthInfo is reused for the retry below. The token is taken from its nonce after
        // server.login returns, not from the returned status.
        AuthInfo auth = new AuthInfo(parameters.getMobile(), cardNum);
        rs = server.login(auth, head);
        if (rs.getServiceCode() == 0) {
            // Storing the token on head is what lets checkToken pass in every later call. The same
            // value is handed to the caller through loginbean.
            this.head.setToken(auth.getNonce());
            loginbean.setToken(auth.getNonce());
            return rs;
        } else if ("9005".equals(rs.getErrorCode())) {
            // 用户未注册--》注册
            RegisterAction registerAction = new RegisterAction(
                    parameters.getMobile(), cardNum, parameters.getNationCode());
            rs = server.register(registerAction, head);
            // Login is retried only if registration succeeded or returned 9006. Any other
            // registration failure is returned as is, with no second login.
            if (!(rs.getServiceCode() == 0 || "9006".equals(rs.getErrorCode()))) {
                return rs;
            }
        } else {
            return rs;
        }

        // This is the last attempt: no further registration follows, and its status, success or
        // failure, is what the caller receives.
        rs = server.login(auth, head);
        if (rs.getServiceCode() == 0) {
            loginbean.setToken(auth.getNonce());
            this.head.setToken(auth.getNonce());
        }
        return rs;
    }

    /**
     * 查询充值订单
     */
    @Override
    public ServiceStatus queryPayOrder(QueryPayOrderBean queryPayOrderBean) {
        ServiceStatus rss = checkToken();
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        // This uses the cardNum cached by login and does not read the card itself.
        PayOrderInfo payOrderInfo = new PayOrderInfo(parameters.getMobile(),
                cardNum);

        rss = server.queryPayOrders(payOrderInfo, head);
        if (rss.getServiceCode() == 0) {
            // The order list is copied into the bean only on success. On failure the bean is left
            // untouched.
            queryPayOrderBean.setPayOrderList(payOrderInfo.getPayOrderList());
        }
        return rss;
    }

    /**
     * 查询是否有未同步的订单
     */
    @Override
    public ServiceStatus queryUnfinishLoad(
            QueryUnfinishLoadBean queryUnfinishLoadBean) {
        ServiceStatus rss = checkToken();
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        LoadOrderDetail detail = new LoadOrderDetail(parameters.getMobile(),
                cardNum);
        // Page and rows are fixed, so only the first page of at most ten orders is requested. The
        // begin and end times are passed through as given.
        detail.setPage("1");
        detail.setRows("10");
        detail.setBeginTime(queryUnfinishLoadBean.getBeginTime());
        detail.setEndTime(queryUnfinishLoadBean.getEndTime());

        rss = server.queryUnfinishLoads(detail, head);
        if (rss.getServiceCode() == 0) {
            queryUnfinishLoadBean.setTotal(detail.getTotal());
            queryUnfinishLoadBean.setLoadOrderList(detail.getLoadOrderList());
        }
        return rss;
    }

    /**
     * 可以再次进行充值的(未同步)订单查询
     */
    @Override
    public ServiceStatus queryAgainRecharge(
            QueryAgainRechargeBean queryAgainRechargeBean) {
        // This always returns 9751 (method unavailable), whatever the input. A city subclass has
        // to override it to support the operation.
        ServiceStatus rss = new ServiceStatus();
        rss.setServiceCode(-1);
        rss.setErrorCode("9751");
        rss.setErrorMsg("方法不可用");
        rss.setServiceInfo("该城市未实现该方法");
        return rss;
    }

    /**
     * 查询充值记录
     */
    @Override
    public ServiceStatus queryLoadOrder(QueryLoadOrderBean queryLoadOrderBean) {
        ServiceStatus rss = checkToken();
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        // The defaults are written into the caller's bean itself, so after the call it shows page
        // "1", rows "10" and curType "00" even if the request later fails.
        if (queryLoadOrderBean.getPage() == null) {
            queryLoadOrderBean.setPage("1");
        }
        if (queryLoadOrderBean.getRows() == null) {
            queryLoadOrderBean.setRows("10");
        }
        if (queryLoadOrderBean.getCurType() == null) {
            queryLoadOrderBean.setCurType("00");
        }
        // The card number is always overwritten with the cached cardNum, which replaces any value
        // the caller put in the bean.
        queryLoadOrderBean.setCardNo(cardNum);
        LoadOrderInfo loadOrderInfo = new LoadOrderInfo(parameters.getMobile(),
                queryLoadOrderBean.getLoadNo(),
                queryLoadOrderBean.getPayOrderId(),
                queryLoadOrderBean.getBeginTime(),
                queryLoadOrderBean.getEndTime(), queryLoadOrderBean.getRows(),
                queryLoadOrderBean.getPage(), queryLoadOrderBean.getTotal());

        loadOrderInfo.setCurType(queryLoadOrderBean.getCurType());

        loadOrderInfo.setCardNo(cardNum);

        rss = server.queryLoadOrders(loadOrderInfo, head);
        if (rss.getServiceCode() == 0) {
            // Paging values and the total are copied back from loadOrderInfo, which the server
            // call fills. This happens only when the call succeeds.
            queryLoadOrderBean.setPage(loadOrderInfo.getPage());
            queryLoadOrderBean.setRows(loadOrderInfo.getRows());
            queryLoadOrderBean.setTotal(loadOrderInfo.getTotal());
            queryLoadOrderBean.setLoadOrderList(loadOrderInfo.getLoadOrderList());
        }
        return rss;
    }

    /**
     * 同步充值订单
     */
    @Override
    public ServiceStatus payOrderSynch(PayOrderSynchBean payOrderSynchBean) {
        ServiceStatus rss = checkToken();
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        // The checks run in this order: token, presence of all five fields, amount, trade time,
        // then card values. The first failure is returned, so a null payOrderId with money "15"
        // reports 9702, not 9704.
        rss = checkParameters(new String[]{payOrderSynchBean.getPayOrderId(), payOrderSynchBean.getPayOrderType(),
                payOrderSynchBean.getPayOrderMoney(), payOrderSynchBean.getPayStatus(), payOrderSynchBean.getTradeTime()}, new String[] {
                "payOrderId", "payOrderType", "payOrderMoney", "payStatus",
                "tradeTime"});

        if (rss.getServiceCode() != 0) {
            return rss;
        }
        rss = checkPayMoney(payOrderSynchBean.getPayOrderMoney());

        if (rss.getServiceCode() != 0) {
            return rss;
        }

        rss = checkTradeTime(payOrderSynchBean.getTradeTime());
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        // Unlike the query methods, synch fills any missing card number or SEID here, the same way
        // login does, because both go into the sync request.
        if (null == cardNum) {
            rss = cardUtil.readCardNum();
            if (rss.getServiceCode() != 0) {
                return rss;
            }
            cardNum = rss.getMessage();
        }

        if (null == seid) {
            rss = cardUtil.readSeid();
            if (rss.getServiceCode() != 0) {
                // 读取失败时由卡号生成seid
                seid = ApduUtils2.normalizeTo16(cardNum);
            } else {
                seid = rss.getMessage();
            }
        }
        PayOrderSynchAction payOrderSynchAction = new PayOrderSynchAction(
                parameters.getMobile(), payOrderSynchBean.getPayOrderId(),
                payOrderSynchBean.getPayOrderType(),
                payOrderSynchBean.getPayOrderMoney(),
                payOrderSynchBean.getPayStatus(),
                payOrderSynchBean.getTradeTime(), seid, cardNum);

        // The server status is returned directly, and nothing is copied back into
        // payOrderSynchBean.
        return server.synchPayOrder(payOrderSynchAction, head);
    }

    /**
     * 初始化充值订单 <br/>
     * 检查参数和金额后向服务器发送初始化请求，成功时回填订单号
     */
    @Override
    public ServiceStatus payOrderInit(PayOrderInitBean payOrderInitBean) {

        ServiceStatus rss = checkToken();
        if (rss.getServiceCode() != 0) {
            return rss;
        }

        rss = checkParameters(new String[]{payOrderInitBean.getPayOrderType(), payOrderInitBean.getPayOrderMoney(),
                payOrderInitBean.getTradeTime()}, new String[] {
                "payOrderType", "payOrderMoney", "tradeTime"});// 参数检测
        if (rss.getServiceCode() != 0) {
            return rss;
        }

        rss = checkPayMoney(payOrderInitBean.getPayOrderMoney());
        if (rss.getServiceCode() != 0) {
            return rss;
        }

        // The cached cardNum is used as is, and the card is not read in this method.
        ApiUrls apiUrls = new ApiUrls(parameters.getMobile(), cardNum,
                payOrderInitBean.getPayOrderType(),
                payOrderInitBean.getPayOrderMoney(),
                payOrderInitBean.getTradeTime());

        rss = server.initPayOrder(apiUrls, head);

        if (rss.getServiceCode() == 0) {
            // The new order id reaches the caller only through the bean, and only on success.
            payOrderInitBean.setPayOrderId(apiUrls.getPayOrderId());
        }
        return rss;
    }

    /**
     * 获取最大充值金额
     */
    @Override
    public int queryMaxMoney() {
        // This is a fixed ceiling returned without any server call. The code does not say what
        // unit it is in, and subclasses can override it.
        return 100000;
    }

    /**
     * 公交部门退款接口（单）
     */
    @Override
    public ServiceStatus gfRefund(GfRefundBean refundBean) {
        ServiceStatus rss = checkToken();
        if (rss.getServiceCode() != 0) {
            return rss;
        }

        // Only presence is checked here; the refund amount is not passed through checkPayMoney.
        rss = checkParameters(new String[]{refundBean.getPayOrderId(), refundBean.getPayOrderType(),
                refundBean.getPayOrderMoney()}, new String[]{"payOrderId",
                "payOrderType", "payOrderMoney"});

        if (rss.getServiceCode() != 0) {
            return rss;
        }

        OrderRecord order = new OrderRecord(parameters.getMobile(), cardNum,
                refundBean.getPayOrderId(), refundBean.getPayOrderMoney());
        // The order type is carried in the record's message field, because the OrderRecord
        // constructor takes no type argument.
        order.setMessage(refundBean.getPayOrderType());
        ServiceStatus rs = server.refundOrder(order, head);
        if (rs.getServiceCode() == 0) {
            // The refund time written into the bean comes from the record's status field after a
            // successful call.
            refundBean.setRefoundTime(order.getStatus());
        }
        return rs;
    }

    /**
     * 深圳退款（单）接口，未实现
     */
    @Override
    public ServiceStatus shenzhenRefund(ShenzhenRefund shenzhenRefund) {
        // This always reports 9751 (method unavailable) without looking at shenzhenRefund.
        ServiceStatus rss = new ServiceStatus();
        rss.setServiceCode(-1);
        rss.setErrorCode("9751");
        rss.setErrorMsg("方法不可用");
        rss.setServiceInfo("未实现该方法");
        return rss;
    }

    /**
     * 初始化银联充值订单
     */
    @Override
    public ServiceStatus unionpayOrderInit(
            UnionpayOrderInitBean unionpayOrderInitBean) {
        ServiceStatus rss = checkToken();
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        // payOrderType is not in the presence list, so it may be null and is passed through
        // unchanged.
        rss = checkParameters(new String[]{unionpayOrderInitBean.getPayOrderMoney(),
                unionpayOrderInitBean.getTradeTime()}, new String[] {
                "payOrderMoney", "tradeTime"});
        if (rss.getServiceCode() != 0) {
            return rss;
        }

        rss = checkPayMoney(unionpayOrderInitBean.getPayOrderMoney());
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        rss = checkTradeTime(unionpayOrderInitBean.getTradeTime());
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        // Only the card number is read here if it is missing. The SEID is not needed, because the
        // UnionPay request does not carry it.
        if (null == cardNum) {
            rss = cardUtil.readCardNum();
            if (rss.getServiceCode() != 0) {
                return rss;
            }
            cardNum = rss.getMessage();
        }

        UnionpayOrderInitAction unionpayOrderInitAction = new UnionpayOrderInitAction(
                parameters.getMobile(), cardNum,
                unionpayOrderInitBean.getPayOrderMoney(),
                unionpayOrderInitBean.getPayOrderType(),
                unionpayOrderInitBean.getTradeTime());

        rss = server.initUnionpayOrder(unionpayOrderInitAction, head);
        if (rss.getServiceCode() == 0) {
            // Both the order id and the tn value are copied into the bean only when the server
            // call succeeds.
            unionpayOrderInitBean.setPayOrderId(unionpayOrderInitAction
                    .getPayOrderId());
            unionpayOrderInitBean.setTn(unionpayOrderInitAction.getTn());
        }
        return rss;
    }

    /**
     * 查询银联订单
     */
    @Override
    public ServiceStatus queryUnionpayPayOrder(
            QueryUnionpayOrderBean queryUnionpayOrderBean) {
        ServiceStatus rss = checkToken();
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        rss = checkParameters(new String[]{queryUnionpayOrderBean.getPayOrderId()}
                , new String[]{"payOrderId"});
        if (rss.getServiceCode() != 0) {
            return rss;
        }

        // Only the mobile number and order id are sent. Nothing is copied into the bean, so the
        // caller gets the result only from the returned status.
        KeyValuePair keyValue = new KeyValuePair(parameters.getMobile(),
                queryUnionpayOrderBean.getPayOrderId());

        return server.queryUnionpayOrder(keyValue, head);
    }

    /**
     * app退款接口
     */
    @Override
    public ServiceStatus unionpayRefund(
            UnionpayRefundBean unionpayRefundBean) {
        ServiceStatus rss = checkToken();
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        rss = checkParameters(new String[]{unionpayRefundBean.getPayOrderId()},
                new String[]{"payOrderId"});

        if (rss.getServiceCode() != 0) {
            return rss;
        }

        // As with the query above, the outcome is visible only in the returned status, and
        // unionpayRefundBean is not written to.
        AccountInfo accountInfo = new AccountInfo(parameters.getMobile(),
                unionpayRefundBean.getPayOrderId());

        return server.refundUnionpayOrder(accountInfo, head);
    }

    /**
     * 微信充值订单初始化
     */
    @Override
    public ServiceStatus wechatPayOrderInit(
            WechatPayOrderInitBean wechatPayOrderInitBean) {
        ServiceStatus rss = checkToken();
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        // Only tradeTime is required. Money, type and order id go into the request as given and
        // may be null.
        rss = checkParameters(new String[]{wechatPayOrderInitBean
                .getTradeTime()}, new String[]{"tradeTime"});
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        rss = checkTradeTime(wechatPayOrderInitBean.getTradeTime());
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        WechatpayOrderInitReq wechatpayOrderInitReq = new WechatpayOrderInitReq();
        WechatpayOrderInitReq.ReqBody reqBody = new WechatpayOrderInitReq.ReqBody(
                parameters.getMobile(), cardNum,
                wechatPayOrderInitBean.getPayOrderMoney(),
                wechatPayOrderInitBean.getPayOrderType(),
                wechatPayOrderInitBean.getTradeTime(),
                wechatPayOrderInitBean.getPayOrderId());
        wechatpayOrderInitReq.setBody(reqBody);
        // cmdType is written into the shared head and stays there after this call. Each WeChat
        // method therefore sets its own value before sending. The URL comes from the client's
        // helper rather than a dedicated client method.
        head.setCmdType(ServiceCodes.cmdSp1013);
        wechatpayOrderInitReq.setHead(head);
        HttpRequest request = new HttpRequest(server.getHelper().getWechatPayOrderInitUrl());
        rss = server.execute(wechatpayOrderInitReq, request);
        // The server reports success here with error code 9060 rather than serviceCode 0. On that
        // code, serviceCode is set to 0 and the message is parsed as the JSON response to fill
        // seven payment fields. With any other code the status is returned unchanged and the bean
        // is not filled.
        if ("9060".equals(rss.getErrorCode())) {
            Gson gson = new Gson();
            rss.setServiceCode(0);
            WechatpayOrderInitResp wechatpayOrderInitResp = gson.fromJson(rss.getMessage(), WechatpayOrderInitResp.class);
            wechatPayOrderInitBean.setPayOrderId(wechatpayOrderInitResp
                    .getBody().getPayOrderId());
            wechatPayOrderInitBean.setPrepayId(wechatpayOrderInitResp.getBody()
                    .getPrepayId());
            wechatPayOrderInitBean.setPartnerId(wechatpayOrderInitResp
                    .getBody().getPartnerId());
            wechatPayOrderInitBean.setTimestamp(wechatpayOrderInitResp
                    .getBody().getTimestamp());
            wechatPayOrderInitBean.setPackageValue(wechatpayOrderInitResp
                    .getBody().getPackageValue());
            wechatPayOrderInitBean.setSign(wechatpayOrderInitResp.getBody()
                    .getSign());
            wechatPayOrderInitBean.setNoncestr(wechatpayOrderInitResp.getBody()
                    .getNoncestr());
        }
        return rss;
    }

    /**
     * 微信充值订单查询
     */
    @Override
    public ServiceStatus wechatPayOrderQuery(
            WechatPayOrderQueryBean wechatPayOrderQueryBean) {
        ServiceStatus rss = checkToken();
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        rss = checkParameters(new String[]{wechatPayOrderQueryBean
                .getPayOrderId()}, new String[]{"PayOrderId"});
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        WechatPayOrderQueryReq wechatPayOrderQueryReq = new WechatPayOrderQueryReq();
        WechatPayOrderQueryReq.ReqBody reqBody = new WechatPayOrderQueryReq.ReqBody(
                parameters.getMobile(),
                wechatPayOrderQueryBean.getPayOrderId());
        wechatPayOrderQueryReq.setBody(reqBody);
        // This overwrites the cmdType left on the shared head by any earlier WeChat call.
        head.setCmdType(ServiceCodes.cmdSp1014);
        wechatPayOrderQueryReq.setHead(head);
        HttpRequest request = new HttpRequest(server.getHelper().getWechatPayOrderQueryUrl());
        rss = server.execute(wechatPayOrderQueryReq, request);
        // 9063 is the success code for this query. It is turned into serviceCode 0, while the
        // message and error fields are kept for the caller to read.
        if ("9063".equals(rss.getErrorCode())) {
            rss.setServiceCode(0);
        }
        return rss;
    }

    /**
     * 微信退款申请
     */
    @Override
    public ServiceStatus wechatPayRefundApply(
            WechatPayRefundApplyBean wechatPayRefundApplyBean) {
        ServiceStatus rss = checkToken();
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        rss = checkParameters(new String[]{wechatPayRefundApplyBean
                .getPayOrderId()}, new String[]{"PayOrderId"});
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        WechatPayRefundApplyReq wechatPayRefundApplyReq = new WechatPayRefundApplyReq();
        WechatPayRefundApplyReq.ReqBody reqBody = new WechatPayRefundApplyReq.ReqBody(
                parameters.getMobile(),
                wechatPayRefundApplyBean.getPayOrderId());
        wechatPayRefundApplyReq.setBody(reqBody);
        // Setting cmdType before setHead means this request goes out with this method's command
        // type.
        head.setCmdType(ServiceCodes.cmdSp1015);
        wechatPayRefundApplyReq.setHead(head);
        HttpRequest request = new HttpRequest(server.getHelper().getWechatPayRefundApplyUrl());
        rss = server.execute(wechatPayRefundApplyReq, request);
        // 9072 marks a successful refund application. No bean fields are filled, so details come
        // only from the returned status.
        if ("9072".equals(rss.getErrorCode())) {
            rss.setServiceCode(0);
        }
        return rss;
    }

    /**
     * 微信退款查询
     */
    @Override
    public ServiceStatus wechatPayRefundQuery(
            WechatPayRefundQueryBean wechatPayRefundQueryBean) {
        ServiceStatus rss = checkToken();
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        rss = checkParameters(new String[]{wechatPayRefundQueryBean
                .getPayOrderId()}, new String[]{"PayOrderId"});
        if (rss.getServiceCode() != 0) {
            return rss;
        }
        WechatPayRefundQueryReq wechatPayRefundQueryReq = new WechatPayRefundQueryReq();
        WechatPayRefundQueryReq.ReqBody reqBody = new WechatPayRefundQueryReq.ReqBody(
                parameters.getMobile(),
                wechatPayRefundQueryBean.getPayOrderId());
        wechatPayRefundQueryReq.setBody(reqBody);
        // The refund query sends the cmdSp1016Repeat command type on the shared head.
        head.setCmdType(ServiceCodes.cmdSp1016Repeat);
        wechatPayRefundQueryReq.setHead(head);
        HttpRequest request = new HttpRequest(server.getHelper().getWechatPayRefundQueryUrl());
        rss = server.execute(wechatPayRefundQueryReq, request);
        // 9068 is treated as success and mapped to serviceCode 0. Any other error code is returned
        // as the server reported it.
        if ("9068".equals(rss.getErrorCode())) {
            rss.setServiceCode(0);
        }
        return rss;
    }
}

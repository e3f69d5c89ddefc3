/*
 * Defines the endpoints for the shop backend: a base query URL, a few full page URLs built from
 * it, and many bare method names such as user.login that carry no host or prefix of their own.
 * Each method-name constant has a short Chinese label naming the server action.
 */
package com.zennolor.android.api;

/**
 * Holds only static strings; no instance is created or needed in the shown code.
 */
public final class API {

    /**
     * Not final, so it can be reassigned at run time, but every field built from it below is
     * computed once during class initialisation and keeps the original value afterwards.
     */
    public static String API = "https://www.shop.example/api.php?";
    public static String API_URL = API + "&method=";

    public static final String INTRODUCTION = API + "ct=info&ac=about";
    public static final String NOVICE = API + "ct=info&ac=news";
    public static final String DESCRIPTION = API + "ct=info&ac=instruction";
    public static final String USER_AGREEMENT = API + "ct=info&ac=user";
    /**
     * 注册
     */
    public static final String REGISTER = "user.reg";
    /**
     * 第三方登录
     */
    public static String LOGIN_THIRD = "user.openLogin";


    /**
     * 登录
     */
    public static String LOGIN = "user.login";

    /**
     * 头像上传
     */
    public static final String UPLOAD_IMAGE = "user.uploadImg";

    /**
     * 找回密码
     */
    public static final String FORGET_PSD = "user.forgetPassword";

    /**
     * 退出
     */
    public static final String LOGIN_OUT = "user.loginOut";
    /**
     * 首页
     */
    public static final String HOME = "index.channel";
    /**
     * 消息未读数
     */
    public static final String UN_READ_COUNT = "index.getCount";
    /**
     * 首页搜索
     */
    public static final String GOODS_KEYWORD_LIST = "index.getGoodsByKeyword";

    /**
     * 首页全部分类
     */
    public static final String CATALOGUE = "goods.getAllCategory";

    /**
     * 根据分类获取商品
     */
    public static final String GOODS_LIST = "goods.getGoodsByCategoryId";

    /**
     * 获取商品详情
     */
    public static final String GOODS_DETAIL = "goods.goodsDetail";

    /**
     * 联系客服
     */
    public static final String CONTACT_PHONE = "goods.contact";

    /**
     * 增加收藏
     */
    public static final String GOODS_COLLECTION = "cms.saveCollect";

    /**
     * 取消收藏
     */
    public static final String COLLECTION_CANCEL = "cms.delCollect";

    /**
     * 是否收藏
     */
    public static final String GOODS_COLLECTION_CHECK = "cms.checkCollect";

    /**
     * 商品评论
     */
    public static final String GOODS_COMMENT = "goods.getGoodsComment";

    /**
     * 加入购物车
     */
    public static final String GOODS_ADD_CART = "goods.addCartGoods";

    /**
     * 购物车列表
     */
    public static final String CART_LIST = "goods.listCartGoods";

    /**
     * 删除购物车
     */
    public static final String CART_DELETE = "goods.delCartGoods";

    /**
     * 清除购物车
     */
    public static final String CART_GOODS_CLEAR = "goods.clearCartGoods";

    /**
     * 预约订单:购物车结算
     */
    public static final String ORDER_PREVIEW = "order.previewOrder";

    /**
     * 提交订单
     */
    public static final String ORDER_MAKE = "order.makeOrder";

    /**
     * 获取用户的优惠券
     */
    public static final String COUPON = "my.getNowAction";

    /**
     * 获取用户地址
     */
    public static final String ADDRESS = "my.addressList";
    /**
     * 购物车结算绑定卡
     */
    public static final String CASH_CARD_CONTENT = "my.getCardInfo";

    /**
     * 购物车绑定卡保存
     */
    public static final String CASH_CARD_SAVE = "my.saveCardBinding";

    /**
     * 取消订单退款
     */
    public static final String ORDER_CANCEL_REFUND = "order.cancelRefundOrder";
    /**
     * 获取订单详情
     */
    public static final String ORDER_DETAIL = "order.orderDetail";

    /**
     * 订单取消
     */
    public static final String ORDER_EDIT = "order.editOrder";

    /**
     * 订单退款
     */
    public static final String ORDER_REFUND = "order.refundOrder";

    /**
     * 订单评价
     */
    public static final String ORDER_EVALUATE = "order.commentOrderGoods";

    /**
     * 设置默认地址
     */
    public static final String ADDRESS_DEFAULT = "my.setAddressDefault";

    /**
     * 修改地址
     */
    public static final String ADDRESS_EDIT = "my.saveAddress";

    /**
     * 删除地址
     */
    public static final String ADDRESS_DELETE = "my.delAddress";

    /**
     * 购物车去支付
     */
    public static final String PAY = "pay.pay";
    /**
     * 订单列表
     */
    public static final String ORDER_LIST = "order.getOrderList";

    /**
     * APP更新
     */
    public static final String APP_VERSION_UPDATE = "software.download";

    /**
     * 发送短信验证码
     */
    public static final String SMS = "user.sendSmsCode";
    /**
     * 收藏列表
     */
    public static final String COLLECTION = "cms.collectList";

    /**
     * 获取消息通知列表
     */
    public static final String MESSAGE = "my.inform";
    /**
     * 消息通知明细
     */
    public static final String MESSAGE_DETAIL = "my.informDetail";
    /**
     * 修改个人资料
     */
    public static final String MODIFY_USERINFO = "my.modifyUserInfo";
    /**
     * 修改手机
     */
    public static final String MODIFY_PHONE = "my.editPhone";
}

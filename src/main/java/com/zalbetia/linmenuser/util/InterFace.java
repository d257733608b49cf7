/*
 * Holds dotted request-name strings as public static final String constants, grouped into static
 * nested classes by feature. Each value has three dot-separated parts: the first is User, System
 * or Business, and the last is the action, as in "User.Order.Detail". The classes have no state or
 * methods. A constant is read as InterFace.Group.Name. Because each value is a compile-time
 * constant, Java copies it into the code that uses it. Changing a value therefore needs that code
 * recompiled too.
 */
package com.zalbetia.linmenuser.util;

/**
 * Serves only as a namespace. The nine ungrouped constants are read directly as InterFace.Name,
 * and the rest through a nested class.
 */
public class InterFace {

    /**
     * One declaration holds all nine constants, so each entry ends in a comma and only the last
     * ends in a semicolon; adding or removing an entry must keep that. User_ServiceClass_List has
     * the same text as Recruitment.User_ServiceClass_List, so either reference gives an equal
     * string.
     */
    public static final String
            //地图
    System_Geography_List = "System.Geography.List",
            //支付
    User_ThirdParty_UnifiedOrder = "User.ThirdParty.UnifiedOrder",
            User_Recharge_UnifiedOrder = "User.Recharge.UnifiedOrder",
            User_Order_UnifiedOrder = "User.Order.UnifiedOrder",
            System_PayNotify_BalancePayment = "System.PayNotify.BalancePayment",
            User_Order_BalancePay = "User.Order.BalancePay",
            System_PayNotify_DoorServiceBalancePayment = "System.PayNotify.DoorServiceBalancePayment",
            //H5
    User_HomePage_H5Url = "User.HomePage.H5Url",
            User_ServiceClass_List = "User.ServiceClass.List";


    /**
     * Each of the four values starts with System even though every constant name starts with
     * User_Encryption. The value's text, not the name, is what a request carries.
     */
    public static class Encryption {
        public static final String
                //获取公共ras
                User_Encryption_GetPublicKey = "System.RsaKeyPair.PublicKey",
                //获取时间戳
                User_Encryption_GetTimeStampDeviation = "System.Time.TimeStamp",
                //获取令牌
                User_Encryption_GetAccessToken = "System.AccessToken.Get",
                //刷新令牌
                User_Encryption_GetRefreshToken = "System.AuthLogin.RefreshToken";
    }

    /**
     * Most values sit under User.UserInfo. User_UserInfo_SendAuthCode and
     * User_UserInfo_AuthCodeCheck instead hold System.AuthCode values, despite their names.
     */
    public static class UserInfo {
        public static final String
                // 登陆
                User_UserInfo_Login = "User.UserInfo.Login",
                //找回密码
                User_UserInfo_ForgotPassword = "User.UserInfo.ForgotPassword",
                //注册
                User_UserInfo_Reg = "User.UserInfo.Reg",
                //修改用户信息
                User_UserInfo_EditNick = "User.UserInfo.EditNick",
                //获取用户个人信息。
                User_UserInfo_UserCenter = "User.UserInfo.UserCenter",
                //重新绑定用户手机号
                User_UserInfo_RebindUserMobile = "User.UserInfo.RebindUserMobile",
                //发送验证码
                User_UserInfo_SendAuthCode = "System.AuthCode.Send",
                //验证手机号正确性
                User_UserInfo_AuthCodeCheck = "System.AuthCode.Check",
                //手机验证码登陆
                User_UserInfo_AuthCodeLogin = "User.UserInfo.AuthCodeLogin",
                //修改密码
                User_UserInfo_EditPass = "User.UserInfo.EditPass",
                //获取用户信息
                User_UserInfo_Detail = "User.UserInfo.Detail",
                //修改用户信息
                User_UserInfo_Edit = "User.UserInfo.Edit";
    }

    /**
     * This value is under User, while the top-level System_Geography_List names the same
     * Geography.List action under System.
     */
    public static class Geography {
        public static final String
                // 地图
                User_Geography_List = "User.Geography.List";
    }

    /**
     * User_ServiceClass_List here repeats the top-level constant's text, so it belongs to
     * ServiceClass rather than to Recruitment.
     */
    public static class Recruitment {
        public static final String
                //申请招聘信息
                User_Recruitment_Apply = "User.Recruitment.Apply",
                //获取招聘信息详情
                User_Recruitment_Detail = "User.Recruitment.Detail",
                //编辑招聘信息
                User_Recruitment_Edit = "User.Recruitment.Edit",
                // 精选服务其他
                User_ServiceClass_List = "User.ServiceClass.List";
    }

    /**
     * The User-side upload lives here; the Business-side upload is Image.Business_Image_Add.
     */
    public static class ImageInfo {
        public static final String
                //上传图片
                User_ImageInfo_Upload = "User.ImageInfo.Upload";
    }

    public static class Collection {
        public static final String
                //收藏或取消收藏店铺
                User_Collection_CollectShop = "User.Collection.CollectShop";

    }

    public static class HomePage {
        public static final String
                // 首页
                User_HomePage_GetInfo = "User.HomePage.GetInfo";

    }

    public static class KeyWord {
        public static final String
                //历史搜索
                User_KeyWord_MyHistory = "User.KeyWord.MyHistory",
                //热门搜索
                User_KeyWord_Hot = "User.KeyWord.Hot";

    }

    public static class Coupon {
        public static final String
                //平台优惠券
                User_Coupon_UsableList = "User.Coupon.UsableList";

    }

    /**
     * The last five Mall constants have no comment. Their names match their values part for part,
     * so the name shows the request.
     */
    public static class Mall {
        public static final String
                // 订单商品校验
                User_Mall_OrderGoodsCheck = "User.Mall.OrderGoodsCheck",
                // 订单预算
                User_Mall_OrderBudget = "User.Mall.OrderBudget",
                // 订单补词
                User_Mall_OrderAppend = "User.Mall.OrderAppend",
                User_Mall_ShoppingCart = "User.Mall.ShoppingCart",
                User_Mall_ShoppingCartAppend = "User.Mall.ShoppingCartAppend",
                User_Mall_GoodsDetail = "User.Mall.GoodsDetail",
                User_Mall_GoodsType = "User.Mall.GoodsType",
                User_Mall_GoodsTypeDetail = "User.Mall.GoodsTypeDetail";

    }

    /**
     * User and Business values are mixed in one class. User_Partner_UsableList is under
     * User.Partner rather than User.Order. The five Business_Order constants follow the User ones
     * within the same declaration.
     */
    public static class Order {
        public static final String
                //预下单
                User_Order_Prepare = "User.Order.Prepare",
                //创建订单
                User_Order_Add = "User.Order.Add",
                //可用服务人员列表
                User_Partner_UsableList = "User.Partner.UsableList",
                //获取订单详情
                User_Order_Detail = "User.Order.Detail",
                //申请退款
                User_Order_RefundMessage = "User.Order.RefundMessage",
                //取消退款
                User_Order_Cancel = "User.Order.Cancel",
                //申请退款详情
                User_Order_RefundDetail = "User.Order.RefundDetail",
                //订单是否可以预约或预订
                User_Order_UsableTime = "User.Order.UsableTime",

        Business_Order_GetInfo = "Business.Order.GetInfo",
                //订单备注
                Business_Order_Remark = "Business.Order.Remark",
                //修改订单状态
                Business_Order_SetStatus = "Business.Order.SetStatus",
                //订单处理退款
                Business_Order_DealRefund = "Business.Order.DealRefund",
                //订单详情
                Business_Order_Detail = "Business.Order.Detail";

    }

    /**
     * User_Carousel_Shop's value is under User.Carousel, not User.Shop. User_Shop_StarLevel has no
     * comment but follows the name-to-value pattern.
     */
    public static class Shop {
        public static final String
                //根据时间查询对应指南信息
                User_Carousel_Shop = "User.Carousel.Shop",
                //查询店铺信息
                User_Shop_Detail = "User.Shop.Detail",
                //查询店铺评价
                User_Shop_Evaluation = "User.Shop.Evaluation",
        User_Shop_StarLevel = "User.Shop.StarLevel";
    }

    /**
     * Each of the seven values is under User.DoorService, with the same action name as its
     * constant.
     */
    public static class DoorService {
        public static final String
                //上门服务获取服务编号
                User_DoorService_WaiterSetmeal = "User.DoorService.WaiterSetmeal",
                //服务顾问服务
                User_DoorService_ApplyWaiterOrder = "User.DoorService.ApplyWaiterOrder",
                //上门帮厨获取服务编号
                User_DoorService_CookSetmeal = "User.DoorService.CookSetmeal",
                //个人定做服务编号
                User_DoorService_PersonalTailorSetmeal = "User.DoorService.PersonalTailorSetmeal",
                //上门帮厨服务
                User_DoorService_ApplyCookOrder = "User.DoorService.ApplyCookOrder",
                //上门定做服务
                User_DoorService_ApplyPersonalOrder = "User.DoorService.ApplyPersonalOrder",
                //获取推荐配置信息
                User_DoorService_Recommend = "User.DoorService.Recommend";
    }


    /**
     * Business_ItemClass_List holds the same text as Item.Business_ItemClass_List, so the two
     * constants are equal strings.
     */
    public static class ItemClass {
        public static final String
                //获取商品分类
                Business_ItemClass_List = "Business.ItemClass.List",
        //增加商品分类
        Business_ItemClass_Add = "Business.ItemClass.Add",
        //删除商品分类
        Business_ItemClass_Delete = "Business.ItemClass.Delete",
        //分类排序
        Business_ItemClass_Sort = "Business.ItemClass.Sort";

    }

    /**
     * PromotionSet and MinCostSet below each hold one Business value whose action is Set.
     */
    public static class PromotionSet {
        public static final String
                //获取优惠配置
                Business_Promotion_Set = "Business.Promotion.Set";
    }

    public static class MinCostSet {
        public static final String
                //获取起送配置
                Business_MinCost_Set = "Business.MinCost.Set";
    }

    /**
     * User_Shopping_Cart_List has an underscore that its value lacks: the text is
     * User.ShoppingCart.List. User_Item_ShopInfo and User_Shop_GetInfo sit outside the
     * ShoppingCart group despite this class.
     */
    public static class Shopping {
        public static final String
                //店铺购物车数据
                User_Item_ShopInfo = "User.Item.ShopInfo",
                //购物车列表数据
                User_Shopping_Cart_List = "User.ShoppingCart.List",
                //购物车增加/编辑
                User_ShoppingCart_Edit = "User.ShoppingCart.Edit",
                //购物车删除
                User_ShoppingCart_Delete = "User.ShoppingCart.Delete",
                //商家文章数据
                User_Shop_GetInfo = "User.Shop.GetInfo";

    }

    /**
     * The last entry repeats ItemClass.Business_ItemClass_List. Either can be used, and a change
     * to one does not change the other.
     */
    public static class Item {
        public static final String
                //商品列表
                Business_Item_GetInfo = "Business.Item.GetInfo",
        //商品详情
        Business_Item_Detail = "Business.Item.Detail",
        //新增商品
        Business_Item_Add = "Business.Item.Add",
        //编辑商品
        Business_Item_Edit = "Business.Item.Edit",
        //上下架
        Business_Item_Putaway = "Business.Item.Putaway",
        //删除商品
        Business_Item_Delete = "Business.Item.Delete",
        //获取商品属性
        Business_Item_PropertyList = "Business.Item.PropertyList",

        Business_ItemClass_List = "Business.ItemClass.List";


    }

    /**
     * Each of the eight values is under Business.Partner, with an action matching its constant
     * name.
     */
    public static class Partner {
        public static final String
                //获取服务人员列表
                Business_Partner_List = "Business.Partner.List",
        //服务人员详情
        Business_Partner_Detail = "Business.Partner.Detail",
        //编辑服务人员
        Business_Partner_Edit = "Business.Partner.Edit",
        //增加服务人员
        Business_Partner_Add = "Business.Partner.Add",
        //删除服务人员
        Business_Partner_Delete = "Business.Partner.Delete",
        //设置服务人员工作日
        Business_Partner_WorkSet = "Business.Partner.WorkSet",
        //增加休息日
        Business_Partner_RestDateAdd = "Business.Partner.RestDateAdd",
        //删除休息日
        Business_Partner_RestDateDelete = "Business.Partner.RestDateDelete";
    }

    public static class Carousel {
        public static final String
                //获取往期指南
                Business_Carousel_List = "Business.Carousel.List",
        //编辑指南
        Business_Carousel_Edit = "Business.Carousel.Edit",
        //删除指南
        Business_Carousel_Delete = "Business.Carousel.Delete",
        //添加指南
        Business_Carousel_Add = "Business.Carousel.Add",
        //对指南置顶排序
        Business_Carousel_Sort = "Business.Carousel.Sort";
    }

    public static class Image {
        public static final String
                //店铺图片列表
                Business_Image_List = "Business.Image.List",
        //上传图片
        Business_Image_Add = "Business.Image.Add",
        //删除图片
        Business_Image_Delete = "Business.Image.Delete";
    }

    /**
     * Both values are under User.Recruitment, next to the constants in the Recruitment class,
     * rather than under a Pay group.
     */
    public static class Pay {
        public static final String
                //招聘信息支付
                User_Recruitment_Pay = "User.Recruitment.Pay",
        //招聘信息余额支付
        User_Recruitment_BalancePay = "User.Recruitment.BalancePay";
    }

    /**
     * The constant is spelled User_UserMessage_GetInf while its value ends in GetInfo. Code must
     * use the name exactly as spelled.
     */
    public static class UserMessage {
        public static final String
                //获取消息列表
                User_UserMessage_GetInf = "User.UserMessage.GetInfo";
    }

    /**
     * Business_Evaluation_GetInfo has no comment; both values sit under Business.Evaluation.
     */
    public static class Evaluation {
        public static final String
                //商家评价排行榜
                Business_Evaluation_StarLevel = "Business.Evaluation.StarLevel",
        Business_Evaluation_GetInfo = "Business.Evaluation.GetInfo";
    }

    /**
     * The nested class name is lowercase, so it is referenced as
     * InterFace.app.Business_VersionControl_CheckUpdate.
     */
    public static class app {
        public static final String
                //更新
                Business_VersionControl_CheckUpdate = "Business.VersionControl.CheckUpdate";
    }

    public static class ViolationCenter {
        public static final String
                //违规信息
                Business_ViolationCenter_GetInfo = "Business.ViolationCenter.GetInfo";
    }

    public static class Settlement {
        public static final String
        //账单列表
        Business_Settlement_GetInfo = "Business.Settlement.GetInfo";

    }

    public static class Statistics {
        public static final String
                //点击量统计
                Business_Statistics_Detail = "Business.Statistics.Detail";

    }

    /**
     * One Business value sits with four User values for feedback, finance and withdrawal in this
     * class.
     */
    public static class BusinessCenter {
        public static final String
                //店铺信息
                Business_BusinessCenter_Detail = "Business.BusinessCenter.Detail",
                //意见反馈
                User_Feedback_Add = "User.Feedback.Add",
                //账户余额信息
                User_Finance_GetInfo = "User.Finance.GetInfo",
                //提现申请页信息
                User_WithDraw_Prepare = "User.WithDraw.Prepare",
                //提现申请
                User_WithDraw_Apply = "User.WithDraw.Apply";

    }

    /**
     * Both values are under Business.ItemLibrary, although the class is named CookBook.
     */
    public static class CookBook {
        public static final String
                //获取通用食谱
                Business_ItemLibrary_GetInfo = "Business.ItemLibrary.GetInfo",
        //通用食谱一键添加功能
        Business_ItemLibrary_AddItem = "Business.ItemLibrary.AddItem";

    }


    /**
     * 会诊系列
     */
    public static class LiveVideo {
        /**
         * Each of the six values is under User.LiveVideo. Here each comment follows its entry on
         * the same line instead of preceding it.
         */
        public static final String
                User_LiveVideo_Index = "User.LiveVideo.Index",//获取视频首页
                User_LiveVideo_Append = "User.LiveVideo.Append",//追加问题
                User_LiveVideo_MessageSend = "User.LiveVideo.MessageSend",//追加问题中的中间部分，聊天
                User_LiveVideo_ComeinPlay = "User.LiveVideo.ComeinPlay",//进入会诊进行状态
                User_LiveVideo_MainExitPlay = "User.LiveVideo.MainExitPlay",//老师失联状态
                User_LiveVideo_UserExitPlay = "User.LiveVideo.UserExitPlay";//用户获取会诊结束后和老师聊天的权限

    }

}

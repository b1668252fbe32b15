/*
 * A second table of endpoint paths that mirrors APIConfig but is rooted at /cloud-open-service/
 * instead of /cloud-open-cus/. Shared names let code that refers to APIConfig.X compile against
 * APIConfig2.X, with four exceptions. API_REGISTER, API_UPDATEUSER, API_LISTKNOWLEDGE and
 * API_GET_PRODUCTLIST exist only in APIConfig, so switching interfaces breaks at compile time for
 * those. Apart from one entry, all values are host-less paths starting with a slash.
 */
package com.callanor.app.user.application;

public interface APIConfig2 {

    String API_LOGIN = "/cloud-open-service/user/login";

    /**
     * This is the only absolute URL in either interface, since it already has a scheme and host.
     * It must be used as is, because joining it to a base address the way the relative paths are
     * joined would put two hosts in one URL.
     */
    String API_FIND_APP_UPDATE = "https://www.appcloud.example/cloud-backend/update/findAppUpdate";

    String API_QUERY_RECORD = "/cloud-open-service/hrv/listHrv4Ten";
    String API_SAVE_RECORD = "/cloud-open-service/hrv/saveHrv";
    String API_QUERY_MYFAVORITE = "/cloud-open-service/testing/listMyFavorites";
    String API_INSERT_MYFAVORITE = "/cloud-open-service/testing/collectMyFavorites";
    String API_DELETE_MYFAVORITE = "/cloud-open-service/testing/deleteBatchMyFavorites";
    String API_GET_TEST_LIST = "/cloud-open-service/testing/getChildQuestionType";
    String API_GET_TEST_COUNT = "/cloud-open-service/testing/getTotalCountByType";
    String API_GET_QUESTIONS = "/cloud-open-service/testing/listQuestions";
    String API_GET_RESULTS = "/cloud-open-service/testing/listStandardsBySubId";
    String API_GET_FEEDBACK = "/cloud-open-service/testing/updatePercentageAndPraise";
    String API_LOGOUT = "/cloud-open-service/user/logout";
    String API_GET_RANDOM_QA = "/cloud-open-service/testing/getRandomTestQA";
    String API_PRESSURE_LIST = "/cloud-open-service/pressure/listPressures";
    String API_PRAISE_PRESSURE = "/cloud-open-service/pressure/praised";
    String API_TOPIC_LIST = "/cloud-open-service/topic/listTopic";
    String API_PRAISE_TOPIC = "/cloud-open-service/topic/praiseTopic";
    String API_ATTEND_VOTE = "/cloud-open-service/topic/attendVoting";
    String API_TOPIC_DETAIL = "/cloud-open-service/topic/getTopicAndReplyList";
    String API_VOTE_DETAIL = "/cloud-open-service/topic/voteDetail";
    String API_VOTE_LIST = "/cloud-open-service/topic/listVotes";
    String API_REPLY_TOPIC = "/cloud-open-service/topic/replyForTopic";


    /**
     * Besides the prefix, this path differs from APIConfig's API_GET_INDEX (resource/index against
     * index/listBanner), so the two are not interchangeable by prefix alone.
     */
    String API_GET_INDEX = "/cloud-open-service/resource/index";
    /**
     * As in APIConfig, the trailing ? means the query string is appended directly without another
     * separator.
     */
    String API_TEST_WEB = "/cloud-open-service/mobiledemo/usercustom/psytest.html?";//测评网页
    String API_QN_WEB = "/cloud-open-service/mobiledemo/usercustom/questiontest.html?";//问询网页
    String API_GETSCHEME = "/cloud-open-service/resource/getscheme";//方案列表
    String API_SCHEME = "/cloud-open-service/scheme/trainScheme";//执行方案数
    String API_REPORTSLIST = "/cloud-open-service/testTask/testTaskSchemeList";//干预报告
    String API_DEVREPORTSLIST = "/cloud-open-service/scheme/devicereport";//设备报告
    String API_ORDERSLIST = "/cloud-open-service/order/listOrderInfos";//设备订单
    String API_PHYCHOLOGYSLIST = "/cloud-open-service/order/listPhychologys";//干预订单
    String API_SENDVCODE = "/cloud-open-service/user/sendVcode";  //支持注册、修改用户账号、修改密码、修改手机号使用
    String API_CHANGE_PSW = "/cloud-open-service/user/resetPwd"; //根据验证码重设密码
    String API_NEWSLIST = "/cloud-open-service/news/newsList"; //资讯
    String API_NEWSINFO = "/cloud-open-service/mobiledemo/manager/newsinfo.html";
    String API_SEARCH_TENANT = "/cloud-open-service/user/listTenants";//根据机构ID或机构机构名称，搜索机构
    String API_NOTICE_DATAGRID = "/cloud-open-service/notice/unreadNoticeDatagrid";

    String API_ADDORDER = "/cloud-open-service/order/addOrderInfo";
    String API_GETPHYCHOLOGYDETAIL = "/cloud-open-service/order/getPhychologyDetail";

    String API_CONSULT_LIST = "/cloud-open-service/consult/consultList"; //列表
    String API_CONSULT_DETAIL = "/cloud-open-service/consult/consultDetail"; //详情
    String API_CONSULT_QUESTION = "/cloud-open-service/consult/consultQuestion";//咨询
    String API_CONSULT_REPLY = "/cloud-open-service/consult/consultReply"; //消息回复
}

/*
 * Relative endpoint paths for the server API, held as interface constants so they are implicitly
 * public, static and final and need no instance. Each value starts with a slash and has no scheme
 * or host, so a caller has to join it to a base address before making a request. Every path sits
 * under /cloud-open-cus/ except API_UPDATEUSER, which is under /cloud-open-service/.
 */
package com.callanor.app.user.application;

public interface APIConfig {

    String API_LOGIN = "/cloud-open-cus/user/login";
    String API_REGISTER = "/cloud-open-cus/user/register";
    /**
     * This is the only path in this interface under /cloud-open-service/, so a change applied to
     * the /cloud-open-cus/ prefix as a whole has to treat it separately.
     */
    String API_UPDATEUSER = "/cloud-open-service/user/updateUser";
    String API_LOGOUT = "/cloud-open-cus/user/logout";
    String API_FIND_APP_UPDATE = "/cloud-backend/update/findAppUpdate";
    String API_QUERY_RECORD = "/cloud-open-cus/hrv/listHrv4Ten";
    String API_SAVE_RECORD = "/cloud-open-cus/hrv/saveHrv";
    String API_QUERY_MYFAVORITE = "/cloud-open-cus/testing/listMyFavorites";
    String API_INSERT_MYFAVORITE = "/cloud-open-cus/testing/collectMyFavorites";
    /**
     * The Batch in the path suggests several favourites are removed in one request, unlike the
     * single collect call above.
     */
    String API_DELETE_MYFAVORITE = "/cloud-open-cus/testing/deleteBatchMyFavorites";
    String API_GET_TEST_LIST = "/cloud-open-cus/testing/getChildQuestionType";
    String API_GET_TEST_COUNT = "/cloud-open-cus/testing/getTotalCountByType";
    String API_GET_QUESTIONS = "/cloud-open-cus/testing/listQuestions";
    String API_GET_RESULTS = "/cloud-open-cus/testing/listStandardsBySubId";
    String API_GET_FEEDBACK = "/cloud-open-cus/testing/updatePercentageAndPraise";
    String API_GET_RANDOM_QA = "/cloud-open-cus/testing/getRandomTestQA";
    String API_PRESSURE_LIST = "/cloud-open-cus/pressure/listPressures";
    String API_PRAISE_PRESSURE = "/cloud-open-cus/pressure/praised";
    String API_TOPIC_LIST = "/cloud-open-cus/topic/listTopic";
    String API_PRAISE_TOPIC = "/cloud-open-cus/topic/praiseTopic";
    String API_ATTEND_VOTE = "/cloud-open-cus/topic/attendVoting";
    String API_TOPIC_DETAIL = "/cloud-open-cus/topic/getTopicAndReplyList";
    String API_VOTE_DETAIL = "/cloud-open-cus/topic/voteDetail";
    String API_VOTE_LIST = "/cloud-open-cus/topic/listVotes";
    String API_REPLY_TOPIC = "/cloud-open-cus/topic/replyForTopic";
    String API_LISTKNOWLEDGE = "/cloud-open-cus/knowledge/listKnowledge";//心理知识
    /**
     * The trailing ? lets a caller append the query string directly. For example, adding id=5
     * gives psytest.html?id=5, while adding another ? or a leading & would corrupt the query.
     */
    String API_TEST_WEB = "/cloud-open-cus/mobiledemo/usercustom/psytest.html?";//心理测试网页
    String API_QN_WEB = "/cloud-open-cus/mobiledemo/usercustom/questiontest.html?";//个性测试网页
    String API_GETSCHEME = "/cloud-open-cus/resource/getscheme";//方案列表
    String API_SCHEME = "/cloud-open-cus/scheme/trainScheme";//执行方案数
    String API_REPORTSLIST = "/cloud-open-cus/testTask/testTaskSchemeList";//干预报告
    String API_DEVREPORTSLIST = "/cloud-open-cus/scheme/devicereport";//设备报告
    String API_ORDERSLIST = "/cloud-open-cus/order/listOrderInfos";//设备订单
    String API_PHYCHOLOGYSLIST = "/cloud-open-cus/order/listPhychologys";//干预订单

    String API_SENDVCODE = "/cloud-open-cus/user/sendVcode";  //支持注册、修改用户账号、修改密码、修改手机号使用
    String API_CHANGE_PSW = "/cloud-open-cus/user/resetPwd"; //根据验证码重设密码
    String API_NEWSLIST = "/cloud-open-cus/news/newsList"; //资讯
    /**
     * This is a web page like the two test pages, but without their trailing ?, so a caller that
     * adds parameters must supply the ? itself.
     */
    String API_NEWSINFO = "/cloud-open-cus/mobiledemo/manager/newsinfo.html";
    String API_SEARCH_TENANT = "/cloud-open-cus/user/listTenants";//根据机构ID或机构机构名称，搜索机构
    String API_NOTICE_DATAGRID = "/cloud-open-cus/notice/unreadNoticeDatagrid";
    String API_GET_PRODUCTLIST = "/cloud-open-cus/product/productList";

    String API_ADDORDER = "/cloud-open-cus/order/addOrderInfo";
    String API_GETPHYCHOLOGYDETAIL = "/cloud-open-cus/order/getPhychologyDetail";

    String API_CONSULT_LIST = "/cloud-open-cus/consult/consultList"; //列表
    String API_CONSULT_DETAIL = "/cloud-open-cus/consult/consultDetail"; //详情
    String API_CONSULT_QUESTION = "/cloud-open-cus/consult/consultQuestion";//咨询
    String API_CONSULT_REPLY = "/cloud-open-cus/consult/consultReply"; //消息回复

    String API_GET_INDEX = "/cloud-open-cus/index/listBanner";
}

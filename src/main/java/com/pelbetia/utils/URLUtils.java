package com.pelbetia.utils;

/**
 * Every member is a compile-time constant, so Java copies its value into each class that reads it;
 * after changing a value, recompile those classes or they keep the old string.
 */
public class URLUtils {
	
	/**
	 * A full URL rather than a fragment, using http rather than https, with a trailing slash so a
	 * segment can follow it directly.
	 */
	public final static String agent_update = "http://www.app.example/download/agents/";
	/**
	 * The only https host here, written as a bare IP address; its trailing slash means fragments
	 * without a leading slash join it with exactly one slash between host and path.
	 */
	public final static String base_url = "https://203.0.113.10/";
	public final static String regcode = "sms/regcode";
	/**
	 * A third full URL on a different host from base_url; joining a server fragment to this value
	 * instead of base_url would target the wrong host.
	 */
	public final static String photo = "http://assets.app.example/";
	public final static String login = "login";
	public final static String change_pass = "change_pass";
	public final static String save_review = "user/save_review";
	public final static String signup = "signup/promo";
	/**
	 * Distinct from doctor/getinfo/ and group/getinfo/ further down, which add a prefix; the three
	 * are separate paths, not aliases.
	 */
	public final static String getinfo = "getinfo/";
	public final static String yuyue = "yuyue";
	/**
	 * yuyue and yuyue_v2 are two separate paths and both stay available, so code that still reads
	 * yuyue keeps reaching the first one.
	 */
	public final static String yuyue_v2 = "yuyue_v2";
	public final static String yuyue_cancel = "yuyue/cancel";
	public final static String yuyue_list = "yuyue/list/";
	public final static String comments = "comments/";
	/**
	 * Differs from comments above in both the plural and the trailing slash, so the two cannot be
	 * swapped.
	 */
	public final static String client_comment = "comment";
	public final static String message = "message/";
	public final static String online = "online/";

	//My order list 
	public final static String order_list = "order/list/all/";
	/**
	 * The order_list family shares the order/list/ prefix and differs only in the last segment:
	 * all, ysfa, question or call.
	 */
	public final static String order_list_ysfa = "order/list/ysfa/";
	public final static String order_list_zx = "order/list/question/";
	public final static String order_list_call = "order/list/call/";
	public final static String order_preorder = "order/preorder";
	public final static String order_charge = "order/charge";
	/**
	 * Reverses the words of order_charge and adds a trailing slash; it is its own path under
	 * query/, not another name for order/charge.
	 */
	public final static String query_charge = "query/charge/";
	public final static String saveinfo = "saveinfo";
	public final static String post_message = "post_message";
	public final static String post_rating = "post_rating";
	public final static String post_portal = "post_portal/";
	public final static String post_file = "post_file";
	public final static String attach_file = "attach_file";
	public final static String message_close = "message/close";
	public final static String doctor_free_list = "query/doctors/free/";
	public final static String sms_yuyuecode = "sms/yuyuecode";
	public final static String sms_resetpwcode ="sms/resetpwcode";
	/**
	 * Despite the name, the value sits under query/messages/, the same prefix used by
	 * ask_doctor_category_list and my_message.
	 */
	public final static String doctor_free_comment = "query/messages/bydid/";
	public final static String hotspot  = "hotspot";
	/**
	 * A leading part of every query_order_* path below, so for example base_url + query_order +
	 * "message/" equals base_url + query_order_message.
	 */
	public final static String query_order = "query/order/";
	public final static String query_order_message = "query/order/message/";
	public final static String query_order_count_moxibust ="query/order/count/moxibust/";
	public final static String query_order_usable_question = "query/order/usable/question/";
	public final static String query_order_usable_ysfa = "query/order/usable/ysfa/";
	/**
	 * gquestion here, and gfamilydoctor two lines down, are segments distinct from question and
	 * familydoctor; using one in place of the other yields a different path.
	 */
	public final static String query_order_usable_gquestion = "query/order/usable/gquestion/";
	public final static String query_order_usable_familydoctor_sub_category = "query/order/usable/familydoctor/sub_category/";
	public final static String query_order_usable_gfamilydoctor_sub_category = "query/order/usable/gfamilydoctor/sub_category/";
	public final static String query_product_question = "query/product/question/";
	/**
	 * Extends query_product_question by one group/ segment, the same way
	 * query_product_familydoctor_group extends query_product_familydoctor.
	 */
	public final static String query_product_question_group = "query/product/question/group/";
	public final static String query_product_familydoctor = "query/product/familydoctor/";
	public final static String query_product_ysfa = "query/product/ysfa/";
	public final static String query_product_call = "query/product/call/";
	
	public final static String ask_doctor_category_list = "query/messages/category/";
	public final static String ask_doctor_classfication_list = "query/messages/classfication/";
	public final static String ask_query_doctors_category = "query/doctors/category/";
	public final static String ask_query_doctors_category_bybought = "query/doctors/category/bybought/";
	public final static String ask_doctor_indicator = "categories/question";
	public final static String ask_doctors_getinfo = "doctor/getinfo/";
	public final static String ask_group_getinfo = "group/getinfo/";
	
	
	/**
	 * Sibling of ask_doctor_indicator: both sit under categories/ and both end without a slash.
	 */
	public final static String herbalist_categories_article = "categories/article";
	public final static String herbalist_query_article = "article/";
	public final static String herbalist_query_articles_category = "query/articles/category/";

	/**
	 * Shares the query/list/ prefix with query_list_groups and query_list_vipgroups, but starts
	 * without a slash as they do not.
	 */
	public final static String doctor_list = "query/list/doctors/";  
	
	public final static String doctor_chuzhen = "doctor/chuzhen/";  
	
	public final static String order_show = "order/show/";

	public final static String query_doctor_call = "query/doctor/call/";
	/**
	 * Each _v2 path here is a separate constant beside its first form; the suffix is part of the
	 * segment, as in call_v2.
	 */
	public final static String query_doctor_call_v2 = "query/doctor/call_v2/";
	public final static String query_doctor_yuyue = "query/doctor/yuyue/";
	public final static String query_doctor_yuyue_v2 = "query/doctor/yuyue_v2/";
	public final static String users_doctor_info = "users/doctor/info/";
	
	public final static String query_call_yuyue = "query/call_yuyue/";
	/**
	 * Extends query_call_yuyue with bydid/, so the shorter constant is a prefix of this one.
	 */
	public final static String query_call_yuyue_bydid = "query/call_yuyue/bydid/";
	/**
	 * Only favorite_status ends in a slash; save, get and remove_favorite end at the name.
	 */
	public final static String favorite_status = "favorite_status/";
	public final static String save_favorite = "save_favorite";
	public final static String get_favorite = "get_favorite";
	public final static String remove_favorite = "remove_favorite";
	
	public final static String call_yuyue = "call_yuyue";
	public final static String call_yuyue_v2 = "call_yuyue_v2";

	public final static String version = "version";
	public final static String users_text_search = "users/text/search";
	public final static String users_query_hotwords = "users/query/hotwords";
	public final static String users_query_sys_hotwords = "users/query/sys/hotwords";
	
	/**
	 * The platform name is fixed inside the path itself, not appended by the caller.
	 */
	public final static String splash = "ui/loadpage/android";
	
	
	//for VIP, 全程健康引导服务
	public final static String my_message = "query/messages/";	
	public final static String chk_message = "chk_message/";
	public final static String group_message = "group/message/"; 
	public final static String group_message_close = "group/message/close";
	public final static String group_post_message = "group/post_message";
	public final static String query_groups_news_street = "query/groups/news/street/";
	public final static String query_groups_news_studio = "query/groups/news/studio/";
	public final static String group_post_rating = "group/post_rating";
	public final static String group_comments = "group/comments/";
	public final static String group_comment = "group/post_comment";
	public final static String group_baseinfo_brief = "group/baseinfo/brief/";
	public final static String group_baseinfo_skill = "group/baseinfo/skill/";
	public final static String query_groups_free = "query/groups/free";
	public final static String query_groups_byarea = "query/groups/byarea/";
	public final static String query_groupareas = "query/groupareas";
	
	/**
	 * This constant and the next start with a slash, unlike the other relative fragments in the
	 * class.
	 */
	public final static String query_list_groups = "/query/list/groups/";
	public final static String query_list_vipgroups = "/query/list/vipgroups/";
	
	public final static String query_vipgroupareas = "query/vipgroupareas";
	/**
	 * vip/ is a string prefix of vip_promo and vip_system below.
	 */
	public final static String my_vip = "vip/";
	public final static String my_group_message ="query/groupmessages/";
	/**
	 * Extends my_group_message with vip/; doctor_free_group_comment further down shares the same
	 * query/groupmessages/ prefix.
	 */
	public final static String query_groupmessages_vip ="query/groupmessages/vip/";
	public final static String query_userareas_rank1 = "query/userareas/rank1/";
	public final static String query_userareas_rank2 = "query/userareas/rank2/";
	public final static String query_vip_free_familydoctors = "query/vip_free/familydoctors/";
	/**
	 * Holds exactly the same string as query_famillydoctors at the end of the class.
	 */
	public final static String query_familydoctors ="query/familydoctors/";
	public final static String query_doctorareas = "query/doctorareas";
	public final static String query_groupdoctor = "query/groupdoctor/";
	public final static String query_vipgroupdoctor = "query/vipgroupdoctor/";
	public final static String query_doctors_call_price = "query/doctors/call/price/";
	public final static String user_userarea_promo = "user/userarea/promo";
	
	public final static String vip_promo = "vip/promo";
	public final static String vip_choose_familydoctor ="vip/choose_familydoctor";
	public final static String vip_system = "vip/system/";
	public final static String query_paycard_order = "query/paycard_order/";
	public final static String query_is_familydoctor = "query/is_familydoctor/";
	
	public final static String query_vipservice_latest_health ="query/vipservice/latest_health/";
	
	/**
	 * Despite the health_ name, the value has no prefix and no trailing slash.
	 */
	public final static String health_save_testrecord = "save_testrecord";
	public final static String health_search_messages_tizhi = "search/messages/tizhi/";
	public final static String query_tizhi_goods = "query/tizhi/goods/";
	
	public final static String testrecords = "testrecords/";
	/**
	 * Extends testrecords with type/, so testrecords is a prefix of it.
	 */
	public final static String testrecords_type = "testrecords/type/";
	public final static String save_healthinfo = "save_healthinfo";
	/**
	 * get_healthinfo ends in a slash while save_healthinfo does not.
	 */
	public final static String get_healthinfo = "get_healthinfo/";
	
	public final static String user_add_tjqy = "user/add_tjqy";
	public final static String user_apply_health = "user/apply_health";
	public final static String user_safecode = "user/safecode";
	public final static String user_save_msgreview = "user/save_msgreview";
	/**
	 * The value sits under users/doctor/ rather than query/, whatever the name says; the group
	 * form below follows the same pattern.
	 */
	public final static String query_doctor_packages = "users/doctor/packs/";
	public final static String query_group_packages = "users/group/packs/";
	//crash report.
	public final static String crash = "crash";
	
	
	//商家套餐
	public final static String query_groupreview ="query/groupreview/";
	public final static String query_group_call ="query/group/call/";
	public final static String query_group_yuyue ="query/group/yuyue/";
	public final static String query_group_yuyue_v2 ="query/group/yuyue_v2/";
	/**
	 * Extends query_group_yuyue_v2 with one more vip/ segment.
	 */
	public final static String query_group_yuyue_v2_vip ="query/group/yuyue_v2/vip/";
	
	
	public final static String users_swstats_save = "users/swstats/save";
	
	public final static String query_doctorreview = "query/doctorreview/";
	/**
	 * query_doctorreview and query_review differ only in the doctor prefix on the middle segment.
	 */
	public final static String query_review = "query/review/";
	
	/**家庭医生 scard服务*/
	public final static String query_scardservice_health = "query/scardservice/health/";
	public final static String query_scardservice_baogao = "query/scardservice/baogao/";

	/**
	 * The three save_custom paths end without a slash and differ only in their last segment.
	 */
	public final static String save_custom_baogao = "save_custom/baogao";
	public final static String save_custom_gaofang = "save_custom/gaofang";
	public final static String save_custom_chayin = "save_custom/chayin";
	/**
	 * The value is only get_custom/; the dingzhi part of the name does not appear in the path.
	 */
	public final static String get_custom_dingzhi = "get_custom/";
	/**
	 * Despite the name, the value sits under query/vipservice/ beside
	 * query_vipservice_latest_health, not under get_custom/.
	 */
	public final static String get_custom_baogao = "query/vipservice/latest_baogao/";
	
	public final static String user_scard_choose_scard_supplier = "user/scard/choose_scard_supplier";
	public final static String query_familyservice_health = "query/familyservice/health/";			//查询体检记录问题
	/**
	 * The familyservice health and baogao pairs mirror the vipservice paths in their shape but use
	 * a different second segment.
	 */
	public final static String query_familyservice_latest_health = "query/familyservice/latest_health/";
	public final static String query_familyservice_baogao = "query/familyservice/baogao/";
	public final static String query_familyservice_latest_baogao = "query/familyservice/latest_baogao/";
	
	public final static String users_add_actuser = "users/add_actuser/";								//申请免费推广员
	public final static String user_tijian_jiedu_apply = "user/tijian/jiedu/apply/";				//申请 健康详细解读
	public final static String query_vipservice_baogao = "query/vipservice/baogao/";				// VIP健康报告
	public final static String query_healthinfoes = "query/vipservice/health/";						//查询VIP 问答记录
	public final static String save_health_counseling = "save_health_counseling";					//VIP, 问诊问答
	/**
	 * The name starts with user_ but the value sits under users/.
	 */
	public final static String user_cardmeal_pay_meal_cardpass = "users/cardmeal/pay_meal_cardpass/";//购买scard
	public final static String users_add_stardoctor = "users/add_stardoctor/";
	/**激活优惠券*/
	public final static String users_card_password = "users/active_cardpass/"; 
	/**推广滚动医院数据*/
	public final static String advertises_html = "advertises/html/";  								
	public final static String users_html_broadcast = "users/html/broadcast/";   //病例列表
	
	public final static String users_group_cardmeals = "users/group_cardmeals/";   //商家套餐
	
	/**
	 * users_group_cardmeals and users_cardmeal_by_area are separate paths, both ending in a slash.
	 */
	public final static String users_cardmeal_by_area = "users/cardmeal_by_area/";   //商家套餐
	
	/**推广手机端 背景页面*/
	public final static String advertises_background = "advertises/background";
	public final static String advertises_user = "advertises/user/";
	
	public final static String users_groupdoctors = "users/groupdoctors/";
	
	//resetpassword by verification code
	public final static String reset_pass = "reset_pass";
	
	//feedback
	public final static String feedback = "feedback";
	
	
	/**
	 * The home tuijian paths end without a slash, so nothing is expected after them.
	 */
	public final static String users_home_tuijian_doctors = "users/home/tuijian/doctors";
	public final static String users_home_tuijian_groups = "users/home/tuijian/groups";
	public final static String users_query_health_groups = "users/query_health_groups/";  //健康养生小组列表
	public final static String users_query_pack_products_group = "users/query_pack_products/group/";
	public final static String users_query_pack_products_doctor = "users/query_pack_products/doctor/";
	
	public final static String users_query_tjitems = "users/query/tjitems/";	//查看体检项目
	public final static String users_isuse_vip_cardpass = "users/isuse_vip_cardpass/"; //是否优惠券可用
	/**
	 * Ends without a slash, unlike users_isuse_vip_cardpass above it.
	 */
	public final static String users_pay_card_cardpass = "users/pay_card_cardpass"; //使用优惠券
	
	public final static String users_tjgr_add = "users/tjgr/add/"; //体检报名(个人)
	public final static String users_tijian_info = "users/tijian/info/"; //体检套餐信息
	
	public final static String users_is_used_scardpass = "users/is_used_scardpass/"; //是否扫过卡
	/**
	 * Differs from users_is_used_scardpass only by the un in the last segment.
	 */
	public final static String users_is_unused_scardpass = "users/is_unused_scardpass/";
	public final static String users_free_tiyan = "users/free_tiyan/"; //免费体验
	
	public final static String users_vip_activities = "users/vip_activities";//活动

	public final static String users_query_broadcast = "users/query/broadcast/";//病例分享列表
	public final static String users_save_cache_callno = "users/save_cache_callno/";//保存电话记录
	public final static String users_media_info = "users/media/info/";//媒体查看详情
	public final static String users_query_group_goods = "users/query_group_goods/";//家庭医生列表
	public final static String users_query_product_group_good = "users/query_product_group_good/";//购买家庭医生服务
	
	public final static String users_group_info = "users/group/info/";//家庭医生详情
	public final static String users_query_tuijian_doctors = "users/query_tuijian_doctors";//一般达人列表
	
	public final static String users_query_caselinks = "users/query/caselinks/";//查看公司动态
	
	public final static String users_query_moxibust_groups = "users/query_moxibust_groups";//艾灸列表
	/**
	 * The value uses mox while the neighbouring paths spell out moxibust.
	 */
	public final static String users_get_mox_good = "users/get_mox_good/";//购买艾灸服务
	public final static String users_query_moxibust_detail = "users/query_moxibust_detail/";//查看艾灸记录
	
	public final static String users_query_medias = "users/query_medias";//媒体列表
	public final static String users_query_tuijian_groups = "users/query_tuijian_groups";//一般商家列表
	public final static String users_point_paycard_group = "users/point_paycard_group";//判断是否可用scard
	
	public final static String users_add_answer_pager = "users/add_answer_pager/";//提交问诊问卷
	public final static String users_get_ask_pager = "users/get_ask_pager/";//查看网络问诊
	/**
	 * The name has ask_pager but the value uses askpager as one word, unlike users_get_ask_pager.
	 */
	public final static String users_get_ask_pager_answer = "users/get_askpager_answer/";//查看问诊结果反馈
	public final static String users_query_answer_pager = "users/query_answer_pager/";//查看教练反馈记录
	
	public final static String users_query_askpager_status = "users/query_askpager_status/";//查看问诊次数
	public final static String users_get_mealorder = "users/get_mealorder/";//体检预订
	public final static String users_query_my_paycards = "users/query_my_paycards/";//获取用码
	public final static String users_is_have_activity = "users/is_have_activity/";//判断是否有活动砍价

	/**
	 * Shares the users/query_my_ prefix with users_query_my_paycards and users_query_my_scard.
	 */
	public final static String users_query_my_activitys = "users/query_my_activitys/";//查看计价操作
	
	public final static String users_query_my_scard = "users/query_my_scard/";//查看我的scard
	public final static String users_group_goods_hotspot = "users/group_goods/hotspot/";//查询国内热点医美
	
	public final static String users_group_goods_tijian = "users/group_goods/tijian/";//查询国内体检医院
	/**
	 * Of the group_goods paths, hotspot and tijian end in a slash; discount, specials and all do
	 * not.
	 */
	public final static String users_group_goods_discount = "users/group_goods/discount";//查询全国折扣
	public final static String users_group_goods_specials = "users/group_goods/specials";//查询首席专家
	public final static String users_group_goods_all = "users/group_goods/all";//查询全部
	public final static String users_query_tijians = "users/query/tijians/";//查询体检套餐
	
	public final static String users_query_mealorders = "users/query_mealorders/";//美丽订单
	public final static String users_query_shop_products = "users/query_shop_products/";//美丽产品
	public final static String users_query_shop_cates = "users/query_shop_cates/"; //查看产品分类
	/**
	 * Like its three neighbours, this path sits directly under users/ with a trailing slash.
	 */
	public final static String users_query_cardmeals = "users/query_cardmeals/"; //查看套餐
	
	public final static String users_query_all_newcards = "users/query_all_newcards/"; //查看活动列表
	public final static String users_query_area_newcards = "users/query/area/newcards/"; //查看地区活动列表
	
	public final static String users_query_scards = "users/query_scards/"; //查看所有scard
	public final static String users_query_scard_groups = "users/query_scard_groups/"; //查看以查scard商家
	public final static String users_query_scard_doctors = "users/query_scard_doctors/"; //查看以查scard医生
	/**
	 * The scard query family differs only in the final word after users/query_scard_.
	 */
	public final static String users_query_scard_items = "users/query_scard_items/"; //查看以查scard品项
	
	public final static String users_query_sorder_items = "users/query_sorder_items/"; //查看以查消费项
	public final static String users_query_doctor_syspacks = "users/query_doctor_syspacks/"; //查看系统套餐
	/**
	 * The doctor sys and diy packs paths are mirrored by the group pair below, swapping doctor for
	 * group.
	 */
	public final static String users_query_doctor_diypacks = "users/query_doctor_diypacks/"; //查看互动订制套餐
	
	public final static String users_query_group_syspacks = "users/query_group_syspacks/"; //查看系统套餐
	public final static String users_query_group_diypacks = "users/query_group_diypacks/"; //查看互动订制套餐
	
	/**
	 * The v2 here is a leading segment, not the _v2 suffix used earlier, and words are split by
	 * slashes, so v2_users_query_medias is v2/users/query/medias while users_query_medias is
	 * users/query_medias.
	 */
	public final static String v2_users_query_doctors_tuijian = "v2/users/query/tuijian/doctors"; 
	public final static String v2_users_query_groups_tuijian = "v2/users/query/tuijian/groups"; 
	public final static String v2_users_query_medias = "v2/users/query/medias";
	

	//教练反馈三大问题提交
	public final static String v2_post_file = "v2/post_file/";
	
	/**
	 * The name says by_name, but the value is users/query_vip_doctor/.
	 */
	public final static String query_doctor_by_name = "users/query_vip_doctor/";
	
	//家庭医生 套餐
	public final static String query_product_familydoctor_group = "query/product/familydoctor/group/";
	/**
	 * Starts with query/ and ends with a slash, like the other query paths that take a trailing
	 * segment.
	 */
	public final static String query_oneorder="query/oneorder/";
	
	public final static String users_query_family_doctors = "users/query_family_doctors";
	/**
	 * Lives under users/ without a trailing slash, as does users_query_family_doctors above.
	 */
	public final static String save_base_family = "users/save_base_family";
	
	
	
	public final static String query_index_detail = "query/index_detail/";
	 
	
	
	/**
	 * Parallels doctor_free_comment, swapping query/messages/bydid/ for
	 * query/groupmessages/bygid/.
	 */
	public final static String doctor_free_group_comment = "query/groupmessages/bygid/";
	
	
	public final static String query_famillydoctors= "query/familydoctors/";
	
}

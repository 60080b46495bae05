/*
 * Turns server JSON replies into model objects through one parse routine. An "error" member
 * becomes ErrorInfo; otherwise the "result" member is mapped by Gson to the requested type; any
 * exception gives null. The public getters only pick the target type, and list types fall back to
 * an empty list when result is absent or null. chk_message pushes are read as a raw JsonObject,
 * whose "type" selects a class from pushClasses; ScanScard and Pay are handled separately. Callers
 * must tell a model, an ErrorInfo and null apart before casting.
 */
package com.pelbetia.parse;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelbetia.info.AskDoctorExpertInfo;
import com.pelbetia.info.AskDoctorMessageInfo;
import com.pelbetia.info.AssessInfo;
import com.pelbetia.info.ChatInfo;
import com.pelbetia.info.ConstitutionProductInfo;
import com.pelbetia.info.ConsumeInfo;
import com.pelbetia.info.ErrorInfo;
import com.pelbetia.info.GoldenCardInfo;
import com.pelbetia.info.HerbalistArticleInfo;
import com.pelbetia.info.IndexDetailInfo;
import com.pelbetia.info.PushBroadcastInfo;
import com.pelbetia.info.PushInfo;
import com.pelbetia.info.PushScanClinicShop;
import com.pelbetia.info.PushScanMealOrder;
import com.pelbetia.info.ScanMoxbust;
import com.pelbetia.info.Second_pushinfo;
import com.pelbetia.info.ServiceExpireInfo;
import com.pelbetia.info.TJReportAnalyzeInfo;
import com.pelbetia.info.TjxmInfo;
import com.pelbetia.info.VipGroupgoodInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务端返回数据的解析。
 * 成功 {"result": X} 返回 X 对应的对象，失败 {"error": {"code", "msg"}} 返回 ErrorInfo，无法解析返回 null。
 */
public class ParserManager {

	/**
	 * A single Gson instance is shared by all getters; Gson instances can be used from several
	 * threads.
	 */
	private static final Gson gson = new Gson();

	/** chk_message 推送类型对应的信息类（ScanScard、Pay 另行处理） **/
	private static final Map<String, Class<?>> pushClasses = new HashMap<String, Class<?>>();

	static {
		// Comment and GroupComment share PushInfo; an Article push reuses the article model.
		pushClasses.put("Comment", PushInfo.class);
		pushClasses.put("GroupComment", PushInfo.class);
		pushClasses.put("Article", HerbalistArticleInfo.class);
		pushClasses.put("Broadcast", PushBroadcastInfo.class);
		pushClasses.put("ScanMoxbust", ScanMoxbust.class);
		pushClasses.put("ScanClinicShop", PushScanClinicShop.class);
		pushClasses.put("ScanMealOrder", PushScanMealOrder.class);
		pushClasses.put("ServiceExpire", ServiceExpireInfo.class);
		pushClasses.put("Second", Second_pushinfo.class);
	}

	/**
	 * 解析返回数据的外层：error 时返回 ErrorInfo，否则把 result 解析为 type；result 缺省的列表返回空列表；无法解析返回 null
	 */
	private static Object parse(String json, Type type) {
		try {
			// A top level that is not an object, such as an array, makes getAsJsonObject throw,
			// and the catch below returns null.
			JsonObject root = JsonParser.parseString(json).getAsJsonObject();
			// error is checked first, so a reply that carries both error and result yields
			// ErrorInfo.
			if (root.has("error")) {
				return gson.fromJson(root.get("error"), ErrorInfo.class);
			}
			// A missing result gives a null element, which Gson maps to null. For example,
			// {"result": null} becomes an empty list for a list type and stays null for Boolean.
			Object object = gson.fromJson(root.get("result"), type);
			// Only types whose raw class is exactly List get the empty fallback; the LinkedHashMap
			// of getDoctorAreas stays null.
			if (object == null && TypeToken.get(type).getRawType() == List.class) {
				object = new ArrayList<Object>();
			}
			return object;
		} catch (Exception e) {
			return null;
		}
	}

	private static Object parseList(String json, Class<?> c) {
		// getParameterized builds List<c> at runtime, so one helper serves every element class.
		return parse(json, TypeToken.getParameterized(List.class, c).getType());
	}

	/** chk_message 返回的推送，没有推送、出错或无法解析时为 null **/
	private static JsonObject getPush(String json) {
		// With JsonElement as the type, result comes back unchanged; ErrorInfo, null, an array or
		// a primitive all fail the instanceof and give null.
		Object object = parse(json, JsonElement.class);
		return object instanceof JsonObject ? (JsonObject) object : null;
	}

	private static String getPushValue(JsonObject push, String name) {
		return push != null && push.has(name) ? push.get(name).getAsString() : null;
	}

	/** 提问详情：只有一条的 AskDoctorMessageInfo 列表 **/
	public static Object getAskDoctorSingleParser(String json) {
		// Uses the same list type as the public question list; the reply simply holds one entry.
		return parseList(json, AskDoctorMessageInfo.class);
	}

	/** 聊天记录：ChatInfo 列表 **/
	public static Object getChatDataParser(String json) {
		return parseList(json, ChatInfo.class);
	}

	/** 推送来的一条聊天记录：ChatInfo **/
	public static Object getChatDataSingleParser(String json) {
		return parse(json, ChatInfo.class);
	}

	/** 发送聊天：Boolean **/
	public static Object getSubmitParser(String json) {
		// A true or false result becomes a Boolean; this getter and the next two parse the same
		// way.
		return parse(json, Boolean.class);
	}

	/** 提交类请求（关闭提问、保存测试记录、保存资料）：Boolean **/
	public static Object getHealthPlanMeasurrParser(String json) {
		return parse(json, Boolean.class);
	}

	/** 指定医馆、团体体检预约：Boolean **/
	public static Object isTrueOrFalse(String json) {
		return parse(json, Boolean.class);
	}

	/** 医生或机构信息：AskDoctorExpertInfo **/
	public static Object getAskDoctorInfoExpertParser(String json) {
		return parse(json, AskDoctorExpertInfo.class);
	}

	/** 在线医生：uuid 列表 **/
	public static Object getDoctorOnlineParser(String json) {
		return parseList(json, String.class);
	}

	/** 机构医生：AskDoctorExpertInfo 列表 **/
	public static Object getAskDoctorExpertParser(String json) {
		return parseList(json, AskDoctorExpertInfo.class);
	}

	/** 公开提问：AskDoctorMessageInfo 列表 **/
	public static Object getAskDoctorListParser(String json) {
		return parseList(json, AskDoctorMessageInfo.class);
	}

	/** 测试记录：TJReportAnalyzeInfo 列表 **/
	public static Object getPhysicalParser(String json) {
		return parseList(json, TJReportAnalyzeInfo.class);
	}

	/** 体质调理产品：ConstitutionProductInfo 列表 **/
	public static Object getConstitutionProductInfo(String json) {
		return parseList(json, ConstitutionProductInfo.class);
	}

	/** 商品评价：AssessInfo 列表 **/
	public static Object getProucut_review(String json) {
		return parseList(json, AssessInfo.class);
	}

	/** 医生或医馆评价：AssessInfo 列表 **/
	public static Object getDoctorReview(String json) {
		return parseList(json, AssessInfo.class);
	}

	/** 搜索结果对应的商品详情：IndexDetailInfo **/
	public static Object getIndexDetailInfo(String json) {
		return parse(json, IndexDetailInfo.class);
	}

	/** 资讯分类：标题列表 **/
	public static Object getHerbalistIndicatorParser(String json) {
		return parseList(json, String.class);
	}

	/** 分类下的文章：HerbalistArticleInfo 列表 **/
	public static Object getHerbalistArticleListParser(String json) {
		return parseList(json, HerbalistArticleInfo.class);
	}

	/** 文章详情：HerbalistArticleInfo **/
	public static Object getHerbalistHealthDetailParser(String json) {
		return parse(json, HerbalistArticleInfo.class);
	}

	/** 体检项目：TjxmInfo 列表 **/
	public static Object getTjxmInfos(String json) {
		return parseList(json, TjxmInfo.class);
	}

	/** 医生地区：省 -> 城市列表，按服务端顺序 **/
	public static Object getDoctorAreas(String json) {
		// LinkedHashMap keeps the provinces in reply order; the anonymous TypeToken captures the
		// full generic type.
		return parse(json, new TypeToken<LinkedHashMap<String, List<String>>>() {
		}.getType());
	}

	/** 我的至尊卡/翡翠卡：GoldenCardInfo 列表 **/
	public static Object getGoldenCardInfos(String json) {
		return parseList(json, GoldenCardInfo.class);
	}

	/** 服务卡消费明细：ConsumeInfo 列表 **/
	public static Object getConsumeInfo(String json) {
		return parseList(json, ConsumeInfo.class);
	}

	/** 会员特价/折扣商品：VipGroupgoodInfo 列表 **/
	public static Object getVipGroupgoodInfo(String json) {
		return parseList(json, VipGroupgoodInfo.class);
	}

	/** chk_message 是否返回错误（如登录失效） **/
	public static boolean checkError(String json) {
		// True only when the reply has an error member; an unparseable reply gives false.
		return parse(json, JsonElement.class) instanceof ErrorInfo;
	}

	/** 推送是否为提问的新回复 **/
	public static boolean getCommentType(String json) {
		// getPushValue accepts the null that getPush returns for no push.
		String type = getPushValue(getPush(json), "type");
		return "Comment".equals(type) || "GroupComment".equals(type);
	}

	/** 新回复所属的提问id **/
	public static String getCommentMsgId(String json) {
		return getPushValue(getPush(json), "msgid");
	}

	/**
	 * 按推送的 type 返回对应的信息类；ScanScard 返回字符串 "ScanScard"，Pay 返回其 msg；没有推送或类型未知返回 null
	 */
	public static Object getChatServiceParser(String json) {
		JsonObject push = getPush(json);
		String type = getPushValue(push, "type");
		if (type == null) {
			return null;
		}
		// ScanScard and Pay both return a String, so a caller must compare against "ScanScard" to
		// tell them apart; a Pay push without msg gives null, as an unknown type does.
		if ("ScanScard".equals(type)) {
			return type;
		} else if ("Pay".equals(type)) {
			return getPushValue(push, "msg");
		} else if (pushClasses.containsKey(type)) {
			// The whole push object is mapped by field name:
			// {"type":"Comment","msgid":"m1","content":"hi"} becomes a PushInfo holding all three.
			return gson.fromJson(push, pushClasses.get(type));
		}
		return null;
	}
}

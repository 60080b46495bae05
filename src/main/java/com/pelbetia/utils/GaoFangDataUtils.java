/*
 * Builds symptom descriptions for a constitution type: getData picks a branch by the exact
 * constitution label and fills an insertion-ordered map from sub-pattern name to description. It
 * appends sex- and age-dependent clauses to some descriptions. Each matched branch ends with the
 * "无" entry.
 */
package com.pelbetia.utils;

import android.text.TextUtils;

import java.util.LinkedHashMap;

public class GaoFangDataUtils {

	public static LinkedHashMap<String, String> getData(String tizhi, String sex, String sage) {
		// Insertion order matters: callers iterating the map see entries in put order, with "无"
		// last.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// A null or empty sage yields an empty map; a non-numeric sage makes parseInt throw
		// NumberFormatException.
		if (!TextUtils.isEmpty(sage)) {
			int age = Integer.parseInt(sage);
			if ("阳虚体质".equals(tizhi)) {
				map.put("心阳虚", "心胸憋闷或作痛，四肢发凉。");
				map.put("脾阳虚", "腹中冷痛，吃冷东西就腹泻。");
				String type = "腰膝酸痛，或腰以下浮肿。";
				// sex must equal "male" or "female" exactly, and null simply fails both tests. For
				// example, a male of 35 gets the extra clause, while a male of 61 or a female of
				// 46 does not.
				if ("male".equals(sex) && age >= 20 && age <= 60) {
					type += "阳痿，早泄，";
				} else if ("female".equals(sex) && age >= 20 && age <= 45) {
					type += "宫寒不孕,";
				}
				map.put("肾阳虚", type);
				map.put("无", "无");
			} else if ("阴虚体质".equals(tizhi)) {
				map.put("心阴虚", "失眠多梦、盗汗，手足心热。");
				map.put("肝阴虚", "潮热盗汗，烦躁多梦。");
				map.put("脾阴虚", "饮食差，肌肉消瘦，痿软无力。");
				map.put("肺阴虚", "干咳、痰少、咳血，咽干口燥。");
				String type = "潮热盗汗，耳鸣，失眠多梦。";
				// Unlike the yang branch, males have no upper age bound here.
				if ("male".equals(sex) && age >= 20) {
					type += "阳强易举或阳痿、遗精";
				} else if ("female".equals(sex) && age >= 20 && age <= 45) {
					type += "经少经闭。";
				}
				map.put("肾阴虚", type);
				map.put("胃阴虚", "口干唇燥，大便干结。");
				map.put("无", "无");
			} else if ("气虚体质".equals(tizhi)) {
				map.put("心气虚", "心悸、气短、自汗，胸闷不适。");
				map.put("脾气虚", "慢性腹泻、胃隐痛、四肢无力、肌肉萎缩。");
				map.put("肺气虚", "动则气喘吁吁，呼吸气促。");
				map.put("肝气虚", "头目昏花，视物模糊。或晨起四肢僵硬、酸冷。");
				String type = "小便次数多而清，腰膝酸软，听力减退，气短。";
				if ("male".equals(sex) && age >= 20) {
					type += "滑精、早泄，尿后滴沥不尽。";
				} else if ("female".equals(sex) && age >= 20) {
					type += "月经量少或闭经。";
				}
				map.put("肾气虚", type);
				map.put("胃气虚", "胃部隐痛或胀满、喜按。");
				map.put("无", "无");
			} else if ("瘀血体质".equals(tizhi)) {
				map.put("心血瘀", "心胸疼痛，憋闷或隐痛不适，痛区固定，时发时休。");
				String type = "急躁易怒，胸胁胀痛，";
				if ("female".equals(sex) && age >= 15) {
					type += "痛经或经期延后，经血紫暗有血块";
				}
				map.put("肝血瘀", type);
				// type is reassigned here; the earlier string is already stored in the map.
				type = "腰背疼痛，偏头痛。";
				if ("female".equals(sex) && age >= 20) {
					type += "乳腺包块，卵巢囊肿，子宫肌瘤。";
				}
				map.put("气滞血瘀", type);
				map.put("外伤血瘀", "有外伤病史，伤处隐痛。");
				map.put("无", "无");
			} else if ("痰湿体质".equals(tizhi)) {
				map.put("痰湿阻脾", "面部浮肿、肢体困倦、嗜睡、胸闷。");
				map.put("痰湿阻肺", "咳嗽痰多，痰白黏稠，胸闷气喘。");
				map.put("痰湿阻胃", "反酸，胃脘胀满，恶心。");
				map.put("无", "无");
			} else if ("湿热体质".equals(tizhi)) {
				map.put("脾胃湿热", "口干口苦，或口臭。");
				String type = "胁肋胀痛，小便黄。";
				if ("male".equals(sex) && age >= 20) {
					type += "阴囊湿疹，或有睾丸肿胀热痛，";
				} else if ("female".equals(sex) && age >= 20) {
					type += "乳腺包块，卵巢囊肿，子宫肌瘤。";
				}
				map.put("肝胆湿热", type);
				map.put("小肠湿热", "心烦口渴，口舌生疮。");
				map.put("膀胱湿热", "尿频尿急，尿道涩痛，小便黄。");
				map.put("无", "无");
			} else if ("气郁体质".equals(tizhi)) {
				String type = "烦躁、情绪波动易怒、多梦易惊，胸胁胀痛。";
				if ("female".equals(sex) && age >= 20) {
					type += "经期过短、月经量少、乳腺增生。";
				}
				map.put("肝气郁结", type);
				map.put("胃气不舒", "胃脘胀闷不适，呃逆。");
				map.put("无", "无");
			}
		}
		// An unmatched tizhi also returns an empty map.
		return map;
	}
}

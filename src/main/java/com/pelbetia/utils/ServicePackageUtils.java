/*
 * Reads bundled JSON asset files into lists of ServicePackageInfo. Each method reads a whole asset
 * through a 1024-byte buffer, parses it as a JSON object, takes its "packages" array and converts
 * the string form of each element with Gson. Exceptions are caught, so callers get whatever was
 * added before a failure, often an empty list, instead of an exception.
 */
package com.pelbetia.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.pelbetia.info.ServicePackageInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServicePackageUtils {

	/**
	 * 获取医生服务包列表
	 */
	public static List<ServicePackageInfo> doctor_packages(Context c) {
		List<ServicePackageInfo> list = new ArrayList<ServicePackageInfo>();
		try {
			InputStream is = c.getAssets().open("doctor_packages.txt");
			byte[] b = new byte[1024];
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			// Chunks are copied until read returns -1, so the asset is read whole whatever its
			// size.
			while (true) {
				int le = is.read(b);
				if (le == -1)
					break;
				bs.write(b, 0, le);
			}
			is.close();
			// The bytes are decoded with the platform default charset.
			String str = new String(bs.toByteArray());
			bs.close();
			JSONObject json = new JSONObject(str);
			// optJSONArray returns null when "packages" is absent; the exception from
			// array.length() is then caught and the empty list is returned.
			JSONArray array = json.optJSONArray("packages");
			for (int i = 0; i < array.length(); i++) {
				ServicePackageInfo info = new Gson().fromJson(array.getString(i), ServicePackageInfo.class);
				list.add(info);
			}
			return list;
		} catch (Exception e) {
			return list;
		}
	}

	/**
	 * 获取医生服务包内容列表
	 */
	public static List<ServicePackageInfo> doctor_packages_content(Context c,
			int position) {
		List<ServicePackageInfo> list = new ArrayList<ServicePackageInfo>();
		try {
			InputStream is = c.getAssets().open("doctor_packages_content.txt");
			byte[] b = new byte[1024];
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			while (true) {
				int le = is.read(b);
				if (le == -1)
					break;
				bs.write(b, 0, le);
			}
			is.close();
			String str = new String(bs.toByteArray());
			bs.close();
			JSONObject json = new JSONObject(str);
			JSONArray array = json.optJSONArray("packages");
			// Reads packages[position] and, inside it, the array whose key is that same index
			// written as text, so position 2 reads packages[2]["2"]. An index out of range or a
			// missing key is caught, and the list is returned as built so far.
			for (int i = 0; i < array.getJSONObject(position)
					.getJSONArray(String.valueOf(position)).length(); i++) {
				ServicePackageInfo info = new Gson().fromJson(array
						.getJSONObject(position)
						.getJSONArray(String.valueOf(position)).getString(i),
						ServicePackageInfo.class);
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取群组私人服务包列表
	 */
	public static List<ServicePackageInfo> group_private_service(Context c) {
		List<ServicePackageInfo> list = new ArrayList<ServicePackageInfo>();

		try {
			InputStream is = c.getAssets().open("group_private_service.txt");
			byte[] b = new byte[1024];
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			while (true) {
				int le = is.read(b);
				if (le == -1)
					break;
				bs.write(b, 0, le);
			}
			is.close();
			String str = new String(bs.toByteArray());
			bs.close();
			JSONObject json = new JSONObject(str);
			JSONArray array = json.optJSONArray("packages");
			for (int i = 0; i < array.length(); i++) {
				ServicePackageInfo info = new Gson().fromJson(
						array.getString(i), ServicePackageInfo.class);
				list.add(info);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
}

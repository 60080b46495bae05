package com.pelbetia.info;

/**
 * 服务包（assets 中的列表）
 */
public class ServicePackageInfo {
}

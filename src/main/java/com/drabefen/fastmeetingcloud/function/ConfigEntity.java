package com.drabefen.fastmeetingcloud.function;

/**
 * @description 程序配置项(由 ConfigService 读写)，字段同 manager 的 ConfigEntity
 */
public class ConfigEntity extends com.drabefen.manager.config.ConfigEntity {
}

/*
 * Holds one download result for PluginFileHandlerTask: whether the remote data is valid, where the
 * downloaded file was written locally, and the latest config. equals, hashCode and toString all
 * use these three values.
 */
package app.plugin.cloud;

import kotlin.jvm.internal.Intrinsics;

import app.config2.ConfigData;

/**
 * 插件模块相关数据传输实体类
 */
public final class SourceDownResult {

    /**
     * 请求下载远程数据源是否有效
     */
    public final boolean isDataValid;

    /**
     * 远程配置文件数据写入本地临时文件路径
     */
    public final String tempConfigFile;

    /**
     * 远程配置最新的配置信息
     */
    public final ConfigData updateConfig;

    /**
     * Defaults to invalid data, an empty path and no config; with this result the task skips
     * copying and only re-checks the existing plugin folder.
     */
    public SourceDownResult() {
        this(false, "", null);
    }

    public SourceDownResult(boolean isDataValid, String tempConfigFile, ConfigData updateConfig) {
        this.isDataValid = isDataValid;
        this.tempConfigFile = tempConfigFile;
        this.updateConfig = updateConfig;
    }

    public boolean isDataValid() {
        return isDataValid;
    }

    public String getTempConfigFile() {
        return tempConfigFile;
    }

    public ConfigData getUpdateConfig() {
        return updateConfig;
    }


    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SourceDownResult) {
            SourceDownResult sourceDownResult = (SourceDownResult) obj;
            if (this.isDataValid == sourceDownResult.isDataValid && Intrinsics.areEqual(this.tempConfigFile, sourceDownResult.tempConfigFile) && Intrinsics.areEqual(this.updateConfig, sourceDownResult.updateConfig)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Combines the three fields with factor 31, nulls counting as 0; for example valid, null path
     * and null config give (1 * 31 + 0) * 31 + 0 = 961.
     */
    public int hashCode() {
        int result = (this.isDataValid ? 1 : 0) * 31;
        String tempConfigFile = this.tempConfigFile;
        result = (result + (tempConfigFile != null ? tempConfigFile.hashCode() : 0)) * 31;
        ConfigData configData = this.updateConfig;
        return result + (configData != null ? configData.hashCode() : 0);
    }

    public String toString() {
        StringBuilder b = android.support.v4.media.b_2.b("SourceDownRet(isDataValid=");
        b.append(this.isDataValid);
        b.append(", tempConfigFile=");
        b.append(this.tempConfigFile);
        b.append(", updateConfig=");
        b.append(this.updateConfig);
        b.append(")");
        return b.toString();
    }
}

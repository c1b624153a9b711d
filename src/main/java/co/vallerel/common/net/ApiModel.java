/*
 * Serializable holder for a server environment: a type number and base, H5, websocket, competition
 * and watermark URLs, all unset until a setter runs. Builder chains setters onto one instance, and
 * build() hands back that same instance, so builder calls made after build() still change the
 * returned model.
 */
package co.vallerel.common.net;

import java.io.Serializable;

public class ApiModel implements Serializable {
  private int type;
  private String baseUrl;
  private String h5Url;
  private String wsUrl;
  private String competitionUrl;
  private String watermarkUrl;

  public String getBaseUrl() {
    return baseUrl;
  }

  public String getCompetitionUrl() {
    return competitionUrl;
  }

  public String getH5Url() {
    return h5Url;
  }

  public int getType() {
    return type;
  }

  public String getWatermarkUrl() {
    return watermarkUrl;
  }

  public String getWsUrl() {
    return wsUrl;
  }

  public void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public void setCompetitionUrl(String competitionUrl) {
    this.competitionUrl = competitionUrl;
  }

  public void setH5Url(String h5Url) {
    this.h5Url = h5Url;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setWatermarkUrl(String watermarkUrl) {
    this.watermarkUrl = watermarkUrl;
  }

  public void setWsUrl(String wsUrl) {
    this.wsUrl = wsUrl;
  }

  /**
   * Builder has no setter for type, so models it creates keep type 0 unless setType is called on
   * them.
   */
  public static final class Builder {
    private ApiModel apiModel;

    public Builder() {
      apiModel = new ApiModel();
    }

    /**
     * Wraps the given model without copying it, so the builder's setters edit the caller's object
     * in place.
     */
    public Builder(ApiModel apiModel) {
      this.apiModel = apiModel;
    }

    public static Builder anApiModel() {
      return new Builder();
    }

    public Builder baseUrl(String val) {
      apiModel.setBaseUrl(val);
      return this;
    }

    public Builder competitionUrl(String val) {
      apiModel.setCompetitionUrl(val);
      return this;
    }

    public Builder h5Url(String h5Url) {
      apiModel.setH5Url(h5Url);
      return this;
    }

    public Builder wsUrl(String wsUrl) {
      apiModel.setWsUrl(wsUrl);
      return this;
    }

    public Builder watermarkUrl(String watermarkUrl) {
      apiModel.setWatermarkUrl(watermarkUrl);
      return this;
    }

    public ApiModel build() {
      return apiModel;
    }
  }
}

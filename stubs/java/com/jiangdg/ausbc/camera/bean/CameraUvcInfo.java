// Stand-in for AndroidUSBCamera (com.jiangdg.ausbc.camera.bean): what is known about one UVC camera.
package com.jiangdg.ausbc.camera.bean;

public class CameraUvcInfo extends CameraInfo {
    private String cameraName = "";
    private String cameraProductName;
    private String cameraManufacturerName;
    private int cameraProtocol;
    private int cameraClass;
    private int cameraSubClass;

    public CameraUvcInfo(String cameraId) {
        super(cameraId);
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String name) {
        this.cameraName = name;
    }

    public String getCameraProductName() {
        return cameraProductName;
    }

    public void setCameraProductName(String name) {
        this.cameraProductName = name;
    }

    public String getCameraManufacturerName() {
        return cameraManufacturerName;
    }

    public void setCameraManufacturerName(String name) {
        this.cameraManufacturerName = name;
    }

    public int getCameraProtocol() {
        return cameraProtocol;
    }

    public void setCameraProtocol(int protocol) {
        this.cameraProtocol = protocol;
    }

    public int getCameraClass() {
        return cameraClass;
    }

    public void setCameraClass(int cls) {
        this.cameraClass = cls;
    }

    public int getCameraSubClass() {
        return cameraSubClass;
    }

    public void setCameraSubClass(int subClass) {
        this.cameraSubClass = subClass;
    }
}

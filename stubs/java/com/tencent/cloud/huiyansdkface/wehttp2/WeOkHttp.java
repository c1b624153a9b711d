// Stand-in for the Tencent Huiyan SDK HTTP layer (com.tencent.cloud.huiyansdkface.wehttp2): the client the SDK's
// requests run on. The stand-in reaches no Tencent service, so the requests built on it report failure.
package com.tencent.cloud.huiyansdkface.wehttp2;

public class WeOkHttp {
}

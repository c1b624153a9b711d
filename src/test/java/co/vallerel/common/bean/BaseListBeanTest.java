/*
 * JUnit tests that json2List types each list item as the given class and keeps code and msg. It
 * returns null for plain text that is not JSON.
 */
package co.vallerel.common.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BaseListBeanTest {

    @Test
    public void json2ListTypesEveryItemAndKeepsCodeAndMsg() {
        BaseListBean<UserBean> list = new BaseListBean<UserBean>().json2List(
                "{\"code\":200,\"msg\":\"成功\",\"data\":[{\"id\":\"1\",\"nickName\":\"甲\"},{\"id\":\"2\",\"nickName\":\"乙\"}]}",
                UserBean.class);
        assertEquals(200, list.getCode());
        assertEquals("成功", list.getMsg());
        assertEquals(2, list.getData().size());
        // The second item is a UserBean, so getNickName reads 乙 at index 1.
        assertEquals("乙", list.getData().get(1).getNickName());
    }

    @Test
    public void json2ListGivesNullForTextThatIsNotJson() {
        assertNull(new BaseListBean<UserBean>().json2List("Service Unavailable", UserBean.class));
    }
}

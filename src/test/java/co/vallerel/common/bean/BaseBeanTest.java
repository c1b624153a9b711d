/*
 * JUnit tests of BaseBean. fromJson reads code, msg and typed data, and returns null for text that
 * is not JSON. listType gives Gson a type for an envelope whose data is a list.
 */
package co.vallerel.common.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;

public class BaseBeanTest {

    @Test
    public void fromJsonReadsTheEnvelopeWithDataOfTheGivenClass() {
        // Code 200 with a user object gives isSuccess true and typed data.
        BaseBean<UserBean> ok = new BaseBean<UserBean>().fromJson(
                "{\"code\":200,\"msg\":\"成功\",\"data\":{\"id\":\"7\",\"nickName\":\"小明\"}}", UserBean.class);
        assertEquals("成功", ok.getMsg());
        assertEquals("小明", ok.getData().getNickName());
        assertTrue(ok.isSuccess());

        // Code 401 with null data gives isSuccess false and a null getData.
        BaseBean<UserBean> refused = new BaseBean<UserBean>().fromJson(
                "{\"code\":401,\"msg\":\"账号或密码错误\",\"data\":null}", UserBean.class);
        assertEquals(401, refused.getCode());
        assertFalse(refused.isSuccess());
        assertNull(refused.getData());
    }

    @Test
    public void fromJsonGivesNullForTextThatIsNotJson() {
        // An HTML error body yields null rather than an exception.
        assertNull(new BaseBean<UserBean>().fromJson("<html>502 Bad Gateway</html>", UserBean.class));
    }

    @Test
    public void listTypeDescribesAListEnvelopeToGson() {
        // listType(UserBean.class) lets Gson build each list item as a UserBean, so index 1 reads
        // 乙.
        BaseBean<List<UserBean>> list = new Gson().fromJson(
                "{\"code\":200,\"msg\":\"\",\"data\":[{\"nickName\":\"甲\"},{\"nickName\":\"乙\"}]}",
                BaseBean.listType(UserBean.class));
        assertEquals(2, list.getData().size());
        assertEquals("乙", list.getData().get(1).getNickName());
    }
}

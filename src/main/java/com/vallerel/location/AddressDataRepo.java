/*
 * Keeps one shared in-memory copy of a province, city and district tree fetched over the network,
 * plus flattened city and district lists built from it. load fetches the tree, sorts provinces by
 * letter and hands it to handlePCDData, which flattens and sorts on a CPU worker, then swaps the
 * results into cityList and districtList before notifying the listener. getCityList and
 * getDistrictList also flatten lazily from the tree while their list is empty. The keyword, name
 * and id lookups all search the flattened city list, and clear cancels the flatten task and
 * empties all three lists.
 */
package com.vallerel.location;

import androidx.annotation.NonNull;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;

import com.blankj.utilcode.util.ThreadUtils;
import com.vallerel.commonbean.CityModel;
import com.vallerel.commonnet.NetworkFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class AddressDataRepo {

    /**
     * Top level of the tree as received: each entry holds its cities in getList(), and each city
     * holds its districts.
     */
    private final List<CityModel> cityModelList = new ArrayList<>();
    /**
     * Second and third tree levels, flattened; filled by a flatten task's onSuccess or lazily by
     * the getters.
     */
    private final List<CityModel> cityList = new ArrayList<>();
    private final List<CityModel> districtList = new ArrayList<>();
    /**
     * Handle of the latest flatten task, so clear and a new handlePCDData run can cancel it.
     */
    private ThreadUtils.Task<Boolean> pcdDataHandleTask = null;

    /**
     * Entries with a null letter sort after all others, and two nulls compare equal; e.g. letters
     * B, null, A sort to A, B, null.
     */
    private final Comparator<CityModel> sortComparator = new Comparator<CityModel>() {
        @Override
        public int compare(CityModel o1, CityModel o2) {
            if (o1.getLetter() == null && o2.getLetter() == null) return 0;
            if (o1.getLetter() == null && o2.getLetter() != null) return 1;
            if (o1.getLetter() != null && o2.getLetter() == null) return -1;
            return o1.getLetter().compareTo(o2.getLetter());
        }
    };

    private AddressDataRepo() { }

    /**
     * Holder class: the JVM builds the single repo when I() first touches Instance.
     */
    private static class Instance {
        static AddressDataRepo repo = new AddressDataRepo();
    }

    /**
     * 获取AddressDataRepo实例
     */
    @NonNull
    public static AddressDataRepo I() {
        return Instance.repo;
    }

    /**
     * 获取全部城市数据列表（不包括省，天，行政区）
     */
    @NonNull
    public List<CityModel> getCityList() {
        // Rebuilt only while empty, so once filled it is not refreshed until clear() or a flatten
        // task's onSuccess replaces it; this lazy path neither sorts nor fills in missing letters.
        // The live internal list is returned, so callers' edits change the cache.
        if (cityList.isEmpty()) {
            if (!cityModelList.isEmpty()) {
                for (CityModel privinceData : cityModelList) {
                    if (privinceData == null || privinceData.getList() == null || privinceData.getList().isEmpty()) {
                        continue;
                    }
                    cityList.addAll(privinceData.getList());
                }
            }
        }
        return cityList;
    }

    /**
     * 获取全部行政区数据列表（不包括省，天，城市）
     */
    @NonNull
    public List<CityModel> getDistrictList() {
        // Same lazy rule as getCityList, walking two levels: provinces, then each city's
        // districts, skipping null entries and empty child lists.
        if (districtList.isEmpty()) {
            if (!cityModelList.isEmpty()) {
                for (CityModel privinceData : cityModelList) {
                    if (privinceData == null || privinceData.getList() == null || privinceData.getList().isEmpty()) {
                        continue;
                    }
                    for (CityModel cityData : privinceData.getList()) {
                        if (cityData == null || cityData.getList() == null || cityData.getList().isEmpty()) {
                            continue;
                        }
                        districtList.addAll(cityData.getList());
                    }
                }
            }
        }
        return districtList;
    }

    /**
     * 通过关键字查询匹配城市信息
     * @param keyWord 关键字
     */
    @NonNull
    public List<CityModel> getCityByKeyWords(String keyWord) {
        // A blank or null keyword gives an empty immutable list rather than every city.
        if (keyWord == null || "".equals(keyWord.trim())) return Collections.emptyList();
        List<CityModel> cityList = getCityList();
        if (cityList.isEmpty()) return Collections.emptyList();
        List<CityModel> result = new ArrayList<>();
        for (CityModel cityModel : cityList) {
            // A city lacking either name or pinyin is skipped, even when the other field would
            // match.
            if (cityModel == null || cityModel.getName() == null || cityModel.getPinyin() == null) continue;
            // Name matching is case-sensitive containment after trimming; pinyin matching
            // lowercases both sides, so " Bei " matches pinyin "Beijing". The else-if adds each
            // city at most once.
            if (cityModel.getName().trim().contains(keyWord.trim())) {
                result.add(cityModel);
            } else if (cityModel.getPinyin().trim().toLowerCase().contains(keyWord.trim().toLowerCase())) {
                result.add(cityModel);
            }
        }
        return result;
    }

    public CityModel getCityByName(String name) {
        if (name == null || "".equals(name.trim())) return null;
        List<CityModel> cityList = getCityList();
        if (cityList.isEmpty()) return null;
        for (CityModel cityModel : cityList) {
            // Cities with no district list are skipped, so such a city is never returned even when
            // its name matches exactly.
            if (cityModel == null || cityModel.getList() == null || cityModel.getList().isEmpty()) continue;
            if (cityModel.getName() != null && cityModel.getName().trim().equals(name.trim())) {
                return cityModel;
            }
        }
        return null;
    }

    /**
     * 从城市列表中通过id查询城市信息
     */
    public CityModel getCity(int id) {
        List<CityModel> cityList = getCityList();
        if (cityList.isEmpty()) return null;
        for (CityModel cityModel : cityList) {
            // The int id is compared as decimal text, e.g. 110100 matches only an id of "110100".
            if (String.valueOf(id).equals(cityModel.getId())) {
                return cityModel;
            }
        }
        return null;
    }

    /**
     * 清理全部数据
     */
    public void clear() {
        // Cancelling before emptying tells a running flatten task to stop before it can refill the
        // lists.
        if (pcdDataHandleTask != null && (!pcdDataHandleTask.isDone() || !pcdDataHandleTask.isCanceled())) {
            pcdDataHandleTask.cancel(true);
        }
        cityModelList.clear();
        cityList.clear();
        districtList.clear();
    }

    public void load(boolean reLoad, AddressDataLoadCallback listener) {
        // Without reLoad, and with a tree already held, the else branch answers the listener
        // synchronously from memory.
        if (reLoad || cityModelList.isEmpty()) {
            // Only the tree is cleared here; cityList and districtList keep the previous data
            // until the new flatten task's onSuccess replaces them.
            cityModelList.clear();
            NetworkFactory.getPCDDataList(CommonAppConfig.appContext, new RequestService.ListCallBack<CityModel>() {

                @Override
                public boolean onObjectCache(BaseListBean<CityModel> obj) {
                    return false;
                }

                @Override
                public void onSuccessWithParams(String url, RequestParams params, RequestService.LoggerCacheCallback loggerCacheCallback) {

                }

                @Override
                public void onWin(BaseListBean<CityModel> bean) {
                    if (bean.getCode() == HttpResultCode.SUCCESS) {
                        if (bean.getData() != null) {
                            cityModelList.addAll(bean.getData());
                            // Provinces are sorted now, before handlePCDData fills in missing
                            // letters, so null-letter provinces end up last and keep that place
                            // after becoming "其他".
                            Collections.sort(cityModelList, sortComparator);
                            handlePCDData(cityModelList, listener);
                        } else {
                            // A success with no data still reports success, passing the tree,
                            // which is empty after the clear above.
                            if (listener != null) listener.onAddressDataLoaded(cityModelList);
                        }
                    } else {
                        if (listener != null) listener.onAddressDataLoadFailed(new Throwable(bean.getMsg()));
                    }
                }

                @Override
                public void onFailed(Throwable e, boolean netFail) {
                    if (listener != null) listener.onAddressDataLoadFailed(new Throwable("省市区数据加载失败："+ e.getMessage()));
                }

                @Override
                public void onDone() {

                }

                @Override
                public void onCancel(Callback.CancelledException e) {

                }
            });
        } else {
            if (listener != null) listener.onAddressDataLoaded(cityModelList);
        }
    }

    private void cacheLoad() {

    }

    private void handlePCDData(List<CityModel> cityModelList, AddressDataLoadCallback listener) {
        if (pcdDataHandleTask != null && (!pcdDataHandleTask.isCanceled() || !pcdDataHandleTask.isDone())) {
            pcdDataHandleTask.cancel(true);
        }

        // The task is stored in the field as it is submitted, so a later call or clear() can
        // cancel it.
        ThreadUtils.executeByCpu(pcdDataHandleTask = new ThreadUtils.Task<Boolean>() {
            private final List<CityModel> cities = new ArrayList<>();
            private final List<CityModel> districts = new ArrayList<>();

            @Override
            public Boolean doInBackground() throws Throwable {
                // Runs on a CPU worker thread, so it fills task-local lists that onSuccess copies
                // into the shared lists.
                for (CityModel provinceData : cityModelList) {
                    // Provinces without cities are skipped here, so their letter is never filled
                    // in.
                    if (provinceData == null || provinceData.getList() == null || provinceData.getList().isEmpty()) {
                        continue;
                    }
                    //1、将省的letter字段为null的设置成“其他”
                    keepLetterNoneNull(provinceData);
                    //2、cityList存入【省】对象下的【市】对象
                    cities.addAll(provinceData.getList());
                }
                // Districts themselves never get a default letter, so any district with a null
                // letter sorts last under sortComparator.
                for (CityModel cityData : cities) {
                    if (cityData == null || cityData.getList() == null || cityData.getList().isEmpty()) {
                        continue;
                    }
                    //3、将市的letter字段为null的设置成“其他”
                    keepLetterNoneNull(cityData);
                    //4、将district存入【市】对象下的【区】对象
                    districts.addAll(cityData.getList());
                }
                // The loop above only fixes cities that have districts; this pass gives every city
                // a letter before sorting.
                for (CityModel cityData : cities) {
                    keepLetterNoneNull(cityData);
                }
                //5、给cityList根据城市的letter频道排序
                Collections.sort(cities, sortComparator);
                //6、给districtList根据行政区的letter频道排序
                Collections.sort(districts, sortComparator);
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                // The shared lists are replaced only after the whole background pass succeeds; the
                // listener receives the province tree, not the flattened lists.
                cityList.clear();
                cityList.addAll(cities);
                districtList.clear();
                districtList.addAll(districts);
                if (listener != null) listener.onAddressDataLoaded(cityModelList);
            }

            @Override
            public void onFail(Throwable t) {
                // An exception thrown in doInBackground arrives here and is passed to the listener
                // unchanged.
                if (listener != null) listener.onAddressDataLoadFailed(t);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void keepLetterNoneNull(CityModel cityModel) {
        // Null or whitespace-only letters, e.g. " ", become "其他". The CityModel is changed in
        // place, so the tree held in cityModelList sees the change too.
        if (cityModel.getLetter() == null || "".equals(cityModel.getLetter().trim())) {
            cityModel.setLetter("其他");
        }
    }

    /**
     * Returns the live tree list, which load clears and refills.
     */
    public List<CityModel> getCityModelList() {
        return cityModelList;
    }
}

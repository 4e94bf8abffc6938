/*
 * Holds the logged-in user as a static cached bean, restores it from shared preferences at
 * startup, and broadcasts changes through a BehaviorSubject so subscribers learn which properties
 * changed. init must run first: it loads the saved user and builds the reflected list of bean
 * getters before the constructor seeds the subject with that user. saveLoginInfo diffs a new bean
 * against the cache by calling each getter, then stores a clone, publishes the changed property
 * names and persists JSON. logout removes push aliases, clears the stored login and the cache, and
 * publishes a full change.
 */
package com.nj.baijiayun.module_common.helper;

import cn.jpush.android.api.TagAliasCallback;

import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.basic.utils.GsonUtils;
import com.baijiayun.basic.utils.SharedPrefsUtil;
import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.bean.UserInfoChangeWrapper;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.umeng.message.UTrack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 负责检索和管理userinfo bean
 */
public class UserManager {

    private static UserManager instance;

    private static UserLoginBean currentUser;
    private static boolean initialized = false;

    /**
     * Holds one CompositeDisposable per owner, so unsubscribe disposes every subscription that
     * owner made in one call, and repeated subscribes with the same owner share it.
     */
    private Map<Object, CompositeDisposable> subscriptions;
    private BehaviorSubject<UserInfoChangeWrapper> userInfoSubject;
    /**
     * getters and getterNames are filled once by loadGetters and only read afterwards;
     * diffChangedFields needs them whenever it compares two non-null beans.
     */
    private static List<Method> getters;
    private static Map<Method, String> getterNames;

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * 读取已保存的用户信息并创建实例
     */
    public static void init() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    initialized = true;
                    // The saved user is read before the instance is built because the constructor
                    // seeds the subject with currentUser.
                    currentUser = loadSavedUser();
                    loadGetters();
                    instance = new UserManager();
                }
            }
        }
    }

    private static void loadGetters() {
        getters = new ArrayList<>();
        getterNames = new HashMap<>();
        Method[] methods = UserLoginBean.class.getMethods();

        for (Method method : methods) {
            TypeVariable<Method>[] params = method.getTypeParameters();
            String name = method.getName();
            Class<?> returnType = method.getReturnType();
            // Keeps the bean's public methods, inherited ones included, that declare no type
            // variables, return a value and start with get or is. getClass therefore qualifies too
            // and maps to "class".
            if (params.length == 0 && returnType != Void.TYPE) {
                if (name.startsWith("get") || name.startsWith("is")) {
                    getters.add(method);
                    // An is-method keeps its full name as the property name, while a get-method is
                    // converted, so getUserAcc becomes userAcc.
                    if (name.startsWith("is")) {
                        getterNames.put(method, name);
                    } else {
                        getterNames.put(method, toPropertyName(name, "get"));
                    }
                }
            }
        }
    }

    private static String toPropertyName(String name, String byword) {
        assert (byword != null);
        // Lowercases the character right after the prefix and appends the rest, so with prefix
        // "get", "getUid" gives "uid".
        return Character.toLowerCase(name.charAt(byword.length())) + name.substring(byword.length() + 1);
    }

    private static UserLoginBean loadSavedUser() {
        String jsonStr = SharedPrefsUtil.getValue(AppUtils.getContext(), "save_user_login", "save_user_login", "");
        UserLoginBean user = null;
        // Any exception from parsing is logged and leaves the user null, so startup continues as
        // logged out.
        try {
            user = GsonUtils.newInstance().getBean(jsonStr, UserLoginBean.class);
        } catch (Exception e) {
            AppLogger.e("initUserInfo e+" + e.getMessage());
            AppLogger.e(e.getMessage());
        }
        return user;
    }

    private UserManager() {
        subscriptions = new HashMap<>();
        // The default value marks every property as changed, and because BehaviorSubject replays
        // its latest value, each new subscriber immediately receives the current user.
        userInfoSubject = BehaviorSubject.createDefault(new UserInfoChangeWrapper(currentUser, "property_all"));
    }


    /**
     * 订阅userinfo改变，可订阅某个或某些属性的改变。
     * subscribe方法必须与unsubscribe方法配对使用，防止内存溢出。
     *
     * @param owner     谁订阅的，unsubscribe方法取消订阅是，详见 {@link #unsubscribe(Object)}
     * @param onChange  回调
     * @param filedsArr 需要订阅的属性，"property_all" 为所有属性
     */
    public void subscribe(Object owner, Consumer<UserLoginBean> onChange, final String... filedsArr) {
        Disposable sub = userInfoSubject.filter(new Predicate<UserInfoChangeWrapper>() {
            @Override
            public boolean test(UserInfoChangeWrapper userInfoChangeWrapper) throws Exception {
                AppLogger.debug("login subject test");
                List<String> fileds = Arrays.asList(filedsArr);
                List<String> changeList = userInfoChangeWrapper.getChangeList();
                // property_all on either side always passes; otherwise the event passes when
                // removeAll reports that at least one subscribed field is in the change list.
                if (fileds.contains("property_all") || changeList.contains("property_all")) {
                    return true;
                }
                boolean result = changeList.removeAll(fileds);
                return result;
            }
        }).map(new Function<UserInfoChangeWrapper, UserLoginBean>() {
            @Override
            public UserLoginBean apply(UserInfoChangeWrapper userInfoChangeWrapper) throws Exception {
                UserLoginBean user = userInfoChangeWrapper.getUserLoginBean();
                // A null user, as after logout, is replaced by UserLoginBean.getEmpty() before
                // reaching the consumer.
                return user == null ? UserLoginBean.getEmpty() : user;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(onChange, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AppLogger.error(throwable);
            }
        });
        CompositeDisposable compositeDisposable = subscriptions.get(owner);
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
            subscriptions.put(owner, compositeDisposable);
        }
        compositeDisposable.add(sub);
    }

    /**
     * 取消订阅
     *
     * @param owner 就是调用subscirbe是传入的那个 owner
     */
    public void unsubscribe(Object owner) {
        CompositeDisposable compositeDisposable = subscriptions.remove(owner);
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }

    }


    public boolean saveLoginInfo(UserLoginBean userLoginBean) {
        AppLogger.e("saveLoginInfo" + userLoginBean);
        try {
            // Nothing is stored or published when no field differs, yet the method still returns
            // true; it returns false only when reflection or persistence throws.
            List<String> changeList = diffChangedFields(userLoginBean);
            if (changeList.size() > 0) {
                //修改缓存中的值
                currentUser = userLoginBean == null ? null : userLoginBean.clone();
                //通知属性变化
                publishChange(userLoginBean, changeList);
                // The bean is written as JSON after subscribers have been notified, and
                // last_login_phone takes getUserAcc only for a non-null bean.
                SharedPrefsUtil.putValue(AppUtils.getContext(), "save_user_login", "save_user_login", GsonUtils.newInstance().GsonToString(userLoginBean));
                if (userLoginBean != null) {
                    SharedPrefsUtil.putValue(AppUtils.getContext(), "last_login_phone", "last_login_phone", userLoginBean.getUserAcc());
                }
            }
            return true;
        } catch (Exception e) {
            AppLogger.e("saveLoginInfo Exectption" + e.getMessage());
            AppLogger.e(e.getMessage());
            return false;
        }
    }

    private void publishChange(UserLoginBean userLoginBean, List<String> changeList) {
        userInfoSubject.onNext(new UserInfoChangeWrapper(userLoginBean, changeList));
    }

    private List<String> diffChangedFields(UserLoginBean userLoginBean) throws InvocationTargetException, IllegalAccessException {
        List<String> changeList = new ArrayList<>();
        // A field-by-field comparison needs both beans, so a null on either side is reported as
        // property_all.
        if (userLoginBean == null || currentUser == null) {
            changeList.add("property_all");
            return changeList;
        }
        for (Method getter : getters) {
            Object newGetter = getter.invoke(userLoginBean);
            Object oldinvoke = getter.invoke(currentUser);
            // Both null counts as unchanged, and a new null against an old value counts as
            // changed; otherwise equals decides, so old uid "5" against new uid "6" adds "uid".
            if (oldinvoke == null && newGetter == null) {
                continue;
            } else if (newGetter == null) {
                changeList.add(getterNames.get(getter));
                continue;
            }
            if (!newGetter.equals(oldinvoke)) {
                changeList.add(getterNames.get(getter));
            }
        }
        return changeList;
    }

    /**
     * 清空登录信息
     */
    public boolean logout() {
        try {
            // Alias removal runs first, so an exception there returns false before the stored
            // login or the cache is cleared.
            unbindPushAlias();

            SharedPrefsUtil.clearName(AppUtils.getContext(), "save_user_login");
            currentUser = null;
            // Publishes a null user with property_all, which every subscriber receives as the
            // empty bean.
            publishChange(null, Collections.singletonList("property_all"));

            return true;
        } catch (Exception e) {
            AppLogger.e(e.getMessage());
            return false;
        }
    }

    private void unbindPushAlias() {

        ShareHelper.getInstance().clearJPushAlias(AppUtils.getContext(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String jPushTag, Set<String> set) {

                AppLogger.debug("dev 222JPushTag = " + jPushTag + " JPushCode = " + i);
                if (i == 0) {
                    AppLogger.debug("dev 22211JPushTag = " + jPushTag + " JPushCode = " + i);
                }
            }


        });
        // Reads the user through getCurrentUser, so this must run while currentUser is still set.
        String uid = UserManager.getInstance().getCurrentUser().getUid();

        ShareHelper.getInstance().deleteUmengAlias(AppUtils.getContext(), "zhxtest" + uid, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                AppLogger.debug("Umeng  deleteAlias------>s = " + s + "" + b);
            }
        });

    }

    public UserLoginBean getCurrentUser() {
        // Hands out a clone, not the cached instance that diffChangedFields compares new beans
        // against, and returns null when logged out.
        return currentUser == null ? null : currentUser.clone();
    }
}

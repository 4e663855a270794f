package com.norvirex.norvirex;

import com.norvirex.norvirex.api.NorviRexClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Records which NorviRexClient requests the app builds (method and arguments) and passes each on to the real client. */
public final class ApiRecorder {
    public final List<String> methods = new ArrayList<>();
    public final List<Object[]> args = new ArrayList<>();

    private ApiRecorder() {
    }

    /** Wraps NorviRex.apiClient; call after TestApp.signIn(). */
    public static ApiRecorder install() {
        final ApiRecorder recorder = new ApiRecorder();
        final NorviRexClient real = NorviRex.apiClient;
        NorviRex.apiClient = (NorviRexClient) Proxy.newProxyInstance(NorviRexClient.class.getClassLoader(),
                new Class<?>[] {NorviRexClient.class}, (proxy, method, a) -> {
                    recorder.methods.add(method.getName());
                    recorder.args.add(a == null ? new Object[0] : a);
                    try {
                        return method.invoke(real, a);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        return recorder;
    }

    /** The arguments of the last request made through the given method; fails when there was none. */
    public Object[] last(String method) {
        int i = methods.lastIndexOf(method);
        if (i < 0) {
            throw new AssertionError("no request " + method + " among " + methods);
        }
        return args.get(i);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < methods.size(); i++) {
            sb.append(methods.get(i)).append(Arrays.toString(args.get(i))).append('\n');
        }
        return sb.toString();
    }
}

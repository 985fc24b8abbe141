/*
 * Gives Retrofit a call adapter that wraps each Call in ApiCall for methods whose declared return
 * type is a parameterised ApiCall.
 */
package app.http.callback;

import app.net.call.wrapper.ApiCall;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class CallbackFactoryProvider {
    /**
     * Lets GameApi methods return ApiCall<T>; T is the bean the converters parse the reply into.
     */
    public static CallAdapter.Factory create() {
        return new CallAdapter.Factory() {
            @Override
            public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
                // Returning null lets Retrofit try the next adapter factory. A raw ApiCall is
                // skipped because it names no bean type.
                if (getRawType(returnType) != ApiCall.class || !(returnType instanceof ParameterizedType)) {
                    return null;
                }
                // Example: for ApiCall<UserBean> this gives UserBean, which responseType passes on
                // to the converters; ApiCall<? extends X> gives X.
                final Type beanType = getParameterUpperBound(0, (ParameterizedType) returnType);
                return new CallAdapter<Object, ApiCall<Object>>() {
                    @Override
                    public Type responseType() {
                        return beanType;
                    }

                    @Override
                    public ApiCall<Object> adapt(Call<Object> call) {
                        return new ApiCall<>(call);
                    }
                };
            }
        };
    }
}

package com.cytavel.sparrow_gateway.bases;

import com.cytavel.sparrow_annotation.SparrowMethod;
import com.cytavel.sparrow_gateway.entity.ServiceEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base of the Sparrow bridge services: a call is routed to the subclass method whose
 * {@link SparrowMethod} name matches the entity's method.
 */
public abstract class BaseSparrowService {

    /** Runs the matching method; false when the service has no method of that name. */
    public boolean invoke(ServiceEntity entity) {
        if (entity == null || entity.getMethod() == null) {
            return false;
        }
        for (Method method : getClass().getMethods()) {
            SparrowMethod sparrowMethod = method.getAnnotation(SparrowMethod.class);
            if (sparrowMethod == null || !entity.getMethod().equals(sparrowMethod.value())) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (types.length != 1 || !types[0].isAssignableFrom(ServiceEntity.class)) {
                continue;
            }
            try {
                method.invoke(this, entity);
                return true;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
        return false;
    }
}

package app.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.autopilot.internal.util.ErrorReporter;

import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.vallara.autopilot.annotation.InitPriority;

/**
 * Builds the classes ServiceClassMap names, by reflection: the shared registry the local set, an
 * account container the account set. Components first, then contracts level by level. A class with
 * a Context constructor gets the container's context.
 */
public abstract class ServiceContainer extends AccountContainer {

    private final Map<String, ServiceContract> contracts = new ConcurrentHashMap<>();
    private final Map<String, Service> services = new ConcurrentHashMap<>();

    private Context context;
    private AccountId accountId;
    private ServiceRegistry parent;

    @Override
    public void init(@NonNull Context context, @NonNull AccountId accountId, @NonNull ServiceRegistry parent) {
        this.context = context;
        this.accountId = accountId;
        this.parent = parent;

        add(ServiceClassMap.getServiceClasses(isShared(), false));
        for (InitPriority priority : InitPriority.values()) {
            add(ServiceClassMap.getPriorityServiceClasses(isShared(), priority));
        }
    }

    private void add(Map<String, Class> classes) {
        for (Map.Entry<String, Class> entry : classes.entrySet()) {
            Object contract = create(entry.getValue());
            if (contract != null) {
                contracts.put(entry.getKey(), (ServiceContract) contract);
            }
        }
    }

    private Object create(Class type) {
        try {
            try {
                return type.getConstructor(Context.class).newInstance(context);
            } catch (NoSuchMethodException e) {
                return type.newInstance();
            }
        } catch (Exception e) {
            ErrorReporter.report(context, type.getName() + " create err: " + e);
            return null;
        }
    }

    @Override
    public void release() {
        contracts.clear();
        services.clear();
    }

    /**
     * Looks in this container, then (unless this is the root) in the shared registry.
     */
    @Nullable
    public ServiceContract findContract(@NonNull Class contractKey) {
        ServiceContract contract = contracts.get(contractKey.getName());
        if (contract == null && !isRoot()) {
            contract = parent.findContract(contractKey);
        }
        return contract;
    }

    /**
     * A concrete service class is created on its first request and kept; an abstract one gives
     * null.
     */
    @Nullable
    public synchronized Service findService(@NonNull Class key) {
        Service service = services.get(key.getName());
        if (service == null && !Modifier.isAbstract(key.getModifiers())) {
            service = (Service) create(key);
            if (service != null) {
                service.accountId = accountId;
                services.put(key.getName(), service);
            }
        }
        return service;
    }

    @Nullable
    @Override
    public <T extends ServiceContract> T getContract(@NonNull Class<T> contractKey) {
        //noinspection unchecked
        return (T) findContract(contractKey);
    }

    @Nullable
    public <T extends Service> T getService(@NonNull Class<T> key) {
        //noinspection unchecked
        return (T) findService(key);
    }

    public Context getContext() {
        return context;
    }

    public boolean isShared() {
        return false;
    }

    public boolean isRoot() {
        return false;
    }
}

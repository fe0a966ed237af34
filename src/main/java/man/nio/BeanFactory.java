/*
 * Builds a reflection-based bean container keyed by exact class. scannPackage creates Component
 * instances at once and passes Configuration classes to dealConfigurationAnno. That method runs
 * parameterless Bean methods immediately and parks the others in MethodTable until beans exist for
 * their parameter types. Component beans are injected lazily: getBeanFromcontainer runs doInject
 * on first access. When a class is missing, it first runs every ready factory method through
 * methodInvoke and only then fails. Each registration through addBeanDefination also clears that
 * class from MethodTable's pending dependencies, which is how parked methods become ready. All
 * state is static and shared by every caller.
 */
package man.nio;

import com.garlatro.util.PackageScanner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BeanFactory {

    /**
     * Maps each registered class (a Component class or a factory result's runtime class) to its
     * definition; a later registration of the same class replaces the earlier one.
     */
    private static Map<Class<?>, BeanDefination> beanPool = new HashMap<>();
    /**
     * Reassigned for each Configuration class, but MethodTable keeps its data in a static map, so
     * earlier pending methods stay visible through the new instance.
     */
    private static MethodTable methodTable = new MethodTable();

    /**
     * Component beans that were passed as factory arguments before their own fields were injected;
     * getBean injects them afterwards.
     */
    private static List<BeanDefination> restInjectBean = new LinkedList<>();

    /**
     * 增加BeanDefination
     * @param klass
     * @param object
     */
    private static void addBeanDefination(Class<?> klass, Object object,boolean inject){
        // Factory results are marked injected so doInject never runs on them, while Component
        // instances start uninjected.
        BeanDefination beanDefination = new BeanDefination().setKlass(klass).setObject(object).setInject(inject);
        beanPool.put(klass, beanDefination);
        // Removing klass from every pending dependency set may leave some parked factory methods
        // with nothing to wait for, ready for methodInvoke.
        methodTable.updateTable(klass);
    }

    /**
     * 是否存在该Bean
     * @param klass
     * @return
     */
    public static boolean hasBean(Class<?> klass){
        return beanPool.get(klass) != null;
    }


    /**
     * 扫描指定包，收集资源
     * @param path
     * @throws ClassNotFoundException
     * @throws IOException
     * @throws URISyntaxException
     */
    public static void scannPackage(String path) throws ClassNotFoundException, IOException, URISyntaxException {

        // dealClass is called for each class the scanner reports under path; a class carrying both
        // annotations is handled only as a Component.
        new PackageScanner(){
            @Override
            public void dealClass(Class<?> klass) {
                // 第一步 扫描该类是否存在@Component注解
                try {
                    if (klass.isAnnotationPresent(Component.class)) {
                        // Needs an accessible no-argument constructor; an instantiation failure is
                        // printed and the class is skipped.
                        Object object = klass.newInstance();
                        addBeanDefination(klass,object,false);
                    }
                    // 查看是否存在@Configuration 然后扫描出@Bean
                    else if(klass.isAnnotationPresent(Configuration.class)){
                        dealConfigurationAnno(klass);
                    }
                } catch (InstantiationException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }.scanPackages(path);
    }

    /**
     * Configuration Class
     * @param klass
     */
    private static void dealConfigurationAnno(Class<?> klass) {
        try {
            Object object = klass.newInstance();
            methodTable =  new MethodTable();
            List<MethodDefination> methods = new LinkedList<>();
            for (Method method : klass.getDeclaredMethods()) {
                if(method.isAnnotationPresent(Bean.class)){
                    // bean创建方法中不包含参数
                    if(method.getParameterTypes().length <= 0){
                        Object res = method.invoke(object);
                        addBeanDefination(res.getClass(),res,true);
                    }
                    // bean创建方法包含参数，增加到methodTable
                    else {
                        // Deferred, keeping the configuration instance so the method can be
                        // invoked on it later.
                        methods.add(new MethodDefination().setMethod(method).setObject(object));
                    }

                }
            }
            // Records, for each deferred method, which parameter types have no bean yet.
            methodTable.addMethod(methods);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * method反射
     * @param methodTable
     */
    private static void methodInvoke(MethodTable methodTable) {
        // getMethods returns only methods with empty dependency sets and removes them from the
        // table, so each one runs once.
        List<MethodDefination> methodDefinations = methodTable.getMethods();
        if(methodDefinations.size() <= 0){
            return;
        }
        for (MethodDefination methodDefination : methodDefinations) {
            Method method = methodDefination.getMethod();
            Class<?>[] parameterTypes = method.getParameterTypes();
            Object[] values = new Object[parameterTypes.length];
            for (int i = 0; i < parameterTypes.length; i++) {
                BeanDefination beanDefination = beanPool.get(parameterTypes[i]);
                // A Component argument that is not yet injected is queued, so getBean injects it
                // after the factory result is built.
                if(!beanDefination.isInject()){ restInjectBean.add(beanDefination); }
                values[i] = beanDefination.getObject();
            }
            try {
                Object res = method.invoke(methodDefination.getObject(), values);
                addBeanDefination(res.getClass(),res,true);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Registering results may unblock more methods, and recursion stops when a pass finds none
        // ready. Example: if c(B) is ready and d(C) waits on C, this pass runs c, registering C
        // empties d's set, and the next pass runs d.
        methodInvoke(methodTable);
    }


    /**
     * Looks the bean up, then injects every queued Component; injection can run more factory
     * methods and queue more beans, so the loop repeats until the queue is empty.
     */
    public static Object getBean(Class<?> klass){
        Object bean = getBeanFromcontainer(klass);
        while(restInjectBean.size() > 0){
            doInject(restInjectBean.remove(0));
        }
        return bean;
    }


    /**
     * 从容器获取Bean
     * @param klass
     * @return
     */
    public static Object getBeanFromcontainer(Class<?> klass){
        BeanDefination beanDefination = beanPool.get(klass);
        if(beanDefination != null){
            // Injection of a Component bean happens once, on its first lookup.
            if(!beanDefination.isInject()){
              doInject(beanDefination);
            }
            return beanDefination.getObject();
        }

        // An unknown class may still be produced by a pending factory method, so all ready ones
        // run before the second lookup.
        methodInvoke(methodTable);

        beanDefination  = beanPool.get(klass);
        if(beanDefination == null){
            // checkTable throws CyclicDependencyException whenever any method is still waiting, so
            // that error takes precedence over NotFoundSuchBean.
            methodTable.checkTable();
            throw new NotFoundSuchBean("not found such bean:" + klass);
        }
        return beanDefination.getObject();
    }

    /**
     * 依赖注入
     * @param beanDefination
     */
    private static void doInject(BeanDefination beanDefination) {
        // Set before resolving fields, so with Component A holding B and B holding A, resolving A
        // from inside B returns the partly injected A instead of recursing without end.
        beanDefination.setInject(true);
        // Only fields declared on the class itself are examined, not inherited ones.
        for (Field declaredField : beanDefination.getKlass().getDeclaredFields()) {
            try {
                if(declaredField.isAnnotationPresent(AutoWired.class)){
                    Class<?> klass = declaredField.getType();
                    Object value = getBeanFromcontainer(klass);
                    String fieldName = declaredField.getName();
                    // First letter upper-cased: field userName needs setUserName,
                    // taking exactly the value's runtime class.
                    Method declaredMethod = beanDefination.getKlass().getDeclaredMethod("set"+fieldName.substring(0,1).toUpperCase()+fieldName.substring(1), value.getClass());
                    declaredMethod.invoke(beanDefination.getObject(),value);
                }
            }catch (InvocationTargetException e){
                 // A setter that throws aborts with InjectException, while a missing or
                 // inaccessible setter is only printed and the field stays unset.
                 throw new InjectException(beanDefination.getKlass() +"注入异常 "+e.getMessage());
            } catch (NoSuchMethodException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }


    }

}

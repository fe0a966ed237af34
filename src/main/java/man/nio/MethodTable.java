/*
 * Tracks deferred factory methods and, for each one, the parameter types that still lack a bean.
 * BeanFactory adds methods, clears a type whenever a bean of that type is registered, takes out
 * methods whose sets become empty, and calls checkTable to report whatever remains. The map is
 * static, so all instances share one table.
 */
package man.nio;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class MethodTable {

    /**
     * Keys compare by MethodDefination identity, since that class defines no equals or hashCode.
     */
    private static Map<MethodDefination, HashSet<Class<?>>> methodTable = new HashMap<>();

    /**
     * 获取methood
     * @return
     */
    public List<MethodDefination> getMethods(){
        // Ready methods are collected first and removed afterwards, because removing while
        // iterating keySet would throw ConcurrentModificationException.
        List<MethodDefination> methods = new LinkedList<>();
        for (MethodDefination method : methodTable.keySet()) {
            if(methodTable.get(method).isEmpty()){
                methods.add(method);
            }
        }
        for (MethodDefination method : methods) {
            methodTable.remove(method);
        }
        return methods;
    }

    /**
     * 处理依赖关系
     *
     * @param methods
     */
    public void addMethod(List<MethodDefination> methods) {
        for (MethodDefination method : methods) {
            HashSet<Class<?>> types = methodTable.get(method);
            if (types == null) {
                types = new HashSet<>();
                methodTable.put(method, types);
            }
            for (Class<?> type : method.getMethod().getParameterTypes()) {
                // 不存在改bean
                if(!BeanFactory.hasBean(type)){
                    types.add(type);
                }
            }
        }

    }

    /**
     * 更新依赖表
     * @param type
     */
    public void updateTable(Class<?> type){
        for (MethodDefination methodDefination: methodTable.keySet()) {
            methodTable.get(methodDefination).remove(type);
        }
    }

    /**
     * 检测依赖表
     * 存在循环依赖
     */
    public void checkTable(){
        // An empty table means nothing is blocked, so no exception is thrown.
        if(methodTable.isEmpty()){
            return;
        }
        StringBuilder builder = new StringBuilder("\n");
        for (MethodDefination method : methodTable.keySet()) {
            boolean flag = true;
            builder.append("\t\t")
                    .append(method.getMethod().getReturnType()+" ")
                    .append(method.getMethod().getName()+" ")
                    ;
            HashSet<Class<?>> types = methodTable.get(method);
            builder.append("(");
            for (Class<?> type : types) {
                builder.append(flag?"":",").append(type.getTypeName());
                flag = false;
            }
            builder.append(")\n");
        }
        // Example: a(B) returning A and b(A) returning B each wait on the other, so both lines are
        // listed with their missing types and the exception is thrown.
        throw new CyclicDependencyException(builder.toString());
    }

}

/*
 * Two constants naming sort direction: ascending and descending.
 */
package cn.com.daltator.opm.util.mongodb;

/**
 * Sort操作的顺序
 */
public enum Order {
    ASC, DESC
}

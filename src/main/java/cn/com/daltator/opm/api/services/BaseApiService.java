/*
 * Empty marker interface for API services; it declares no methods.
 */
package cn.com.daltator.opm.api.services;

public interface BaseApiService {
}

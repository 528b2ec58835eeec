package com.valralio.analytics;

/**
 * Raised when the store's payment service cannot take a request.
 */
public class ServiceException extends Exception {
}

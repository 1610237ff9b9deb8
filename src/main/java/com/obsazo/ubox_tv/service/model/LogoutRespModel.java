/*
 * An empty type with no fields or methods, so an instance holds no data from a logout response.
 */
package com.obsazo.ubox_tv.service.model;

public class LogoutRespModel {
}

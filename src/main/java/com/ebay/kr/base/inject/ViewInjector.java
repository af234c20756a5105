/*
 * Binds views and click handlers by reflection. injectViews fills each ViewInject field with the
 * view of its id, looked up in an activity or a given root view, and can attach a click listener
 * to it; it then wires OnClick-annotated methods, but only when the target is an Activity. A field
 * whose view is missing or whose binding fails is skipped without an error.
 */
package com.ebay.kr.base.inject;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ebay.kr.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ViewInjector {
	
	public static void injectViews(final Object target) {
		// The target doubles as the lookup source, so fields are found only if the target is
		// itself an Activity or a View.
		injectFields(target, target);
		injectClickHandlers(target);
	}
	
	public static void injectViews(final Object target, View targetView) {
		injectFields(target, targetView);
		injectClickHandlers(target);
	}
	
	/**
	 * 필드 선언 통해 View 삽입
	 */
	private static void injectFields(Object target, Object source) {
		ArrayList<Field> fieldList = ReflectionUtils.getCachedFields(target.getClass(), ViewInject.class);
		if (fieldList == null) return;
		if (source == null) return;
		
		for (Field field : fieldList) {
			ViewInject a = field.getAnnotation(ViewInject.class);
			if (a != null) {
				try {
					int viewId = a.viewId();
					String clickMethod = a.clickMethod();
					field.setAccessible(true);
					
					View view = null;
					if (source instanceof Activity) {
						view = ((Activity) source).findViewById(viewId);
					} else if (source instanceof View) {
						view = ((View) source).findViewById(viewId);
					}
					
					// A view that is not found leaves the field unchanged and gets no click
					// binding.
					if (view == null) {
						continue;
					} else {
						field.set(target, view);
					}
					
					if (TextUtils.isEmpty(clickMethod)) {
						continue;
					}

					if ("this".equals(clickMethod)) {
						try {
							// The IllegalArgumentException below is caught by the outer handler of
							// this loop, so the field keeps its view but gets no listener.
							view.setOnClickListener((View.OnClickListener) target);
						} catch (Exception e) {
							throw new IllegalArgumentException("This object must implements View.OnClickListener");
						}
					} else {
						// 클릭 연결 함수 호출 (view 인자가 있거나 없는 형태로 모두 시도한다)
						Class<?>[] paramTypes = {View.class};
						Method method = null;
						// getMethod sees only public methods, inherited ones included; for
						// clickMethod onSave it tries onSave(View) first, then onSave().
						try { method = target.getClass().getMethod(clickMethod, paramTypes); } catch (NoSuchMethodException e) { }
						if (method == null) {
							// If neither form exists this throws NoSuchMethodException, which the
							// outer handler swallows, leaving no listener.
							method = target.getClass().getMethod(clickMethod, null);	
						}
						
						if (method == null) continue;
						
						final Method clickMethodFixed = method;
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								try {
									if (clickMethodFixed.getParameterTypes().length == 0) {
										clickMethodFixed.invoke(target);
									} else {
										clickMethodFixed.invoke(target, new Object[]{view});
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (Exception e) {
				}
			}
		}
	}

	public static void injectClickHandlers(final Object target) {
		ArrayList<Method> fieldList = ReflectionUtils.getCachedMethods(target.getClass(), OnClick.class);
		if (fieldList == null) return;
		
		// Fragments and other non-Activity targets get no OnClick binding.
		if (! (target instanceof Activity)) {
			return;
		}
		
		for (final Method method : fieldList) {
			OnClick a = method.getAnnotation(OnClick.class);
			if (a != null) {
				try {
					int viewId = a.viewId();
					int[] viewIds = a.viewIds();
					
					// A positive viewId replaces the viewIds list; for viewId 5 and viewIds {6, 7}
					// only view 5 is bound, while the default -1 keeps the list.
					if (viewId > 0) {
						viewIds = new int[]{viewId};
					}
					
					if (viewIds == null || viewIds.length == 0) continue;
					
					// One listener is shared by all ids; the clicked view is passed to methods
					// that take a parameter.
					View.OnClickListener listener = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							try {
								if (method.getParameterTypes().length == 0) {
									method.invoke(target);
								} else {
									method.invoke(target, new Object[]{view});
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					
					for (int id : viewIds) {
						View v = ((Activity) target).findViewById(id);
						
						// 참고로 private 함수에도 리플렉션으로 이벤트 핸들러를 설정하기 위해 setAccessible 을 호출해야 이벤트가 동작한다. 
						method.setAccessible(true);
						
						// Ids with no view in the layout are skipped.
						if (v != null) {
							v.setOnClickListener(listener);
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}
}

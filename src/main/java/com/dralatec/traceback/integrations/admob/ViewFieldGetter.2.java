package com.dralatec.traceback.integrations.admob;

import com.dralatec.traceback.IntegrationUtils;

import java.lang.reflect.Field;

final class ViewFieldGetter implements IntegrationUtils.FieldGetter {

    ViewFieldGetter(BaseAdIntegration adapter) {
        this.adapter = adapter;
    }

    @Override
    public Field[] get(Object target) {
        return IntegrationUtils.getFields(target, true);
    }

    private BaseAdIntegration adapter;
}

/*
 * Builds a TaskResponse for a resource reference. The content comes from the first available of
 * three sources: a TaskModel looked up by key, the default reference, or the reference itself.
 * getRequiredModels asks for the TaskModel only when a key is given, which matches the one case
 * where parseResponse reads it from the source.
 */
package com.fensalix.waterapp.feature.payment;

public class TaskLoader extends ResponseParser<TaskResponse, TaskLoader.TaskLoaderArgs> {

    public TaskLoader(HostResolver hostResolver) {
        super(hostResolver);
    }

    @Override
    public TaskResponse parseResponse(ModelSource source, String host, ResourceRef selfRef, TaskLoaderArgs args) {
        TaskResponse response = new TaskResponse();

        // A key takes precedence over defaultValue, and null args fall through to the reference
        // itself.
        if (args != null && args.key != null) {
            TaskModel model = source.get(args.key, TaskModel.class);
            response.add(selfRef, model, args.variant);
        } else if (args != null && args.defaultValue != null) {
            response.add(selfRef, args.defaultValue);
        } else {
            response.add(selfRef, selfRef.getSelf());
        }

        return response;
    }

    @Override
    public ModelKeyList<ModelKey> getRequiredModels(String host, ResourceRef selfRef, TaskLoaderArgs args) {
        // Stays null when there is no key, since no model has to be loaded in that case.
        ModelKeyList<ModelKey> requiredKeys = null;

        if (args != null && args.key != null) {
            requiredKeys = new ModelKeyList<>();
            requiredKeys.add(new ModelKey<>(args.key, TaskModel.class));
        }

        return requiredKeys;
    }

    public static class TaskLoaderArgs extends ListenerHolder<TaskResponse> {
        public String key;
        public String variant;
        public ResourceRef defaultValue;
    }
}

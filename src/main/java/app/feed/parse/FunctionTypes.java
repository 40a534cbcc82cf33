package app.feed.parse;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt;
import kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils;
import kotlin.Pair;
import collections.EmptyAnnotations;
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.BuiltInAnnotationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationsImpl;
import kotlin.reflect.jvm.internal.impl.resolve.constants.StringValue;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Function-type helpers copied from kotlin-reflect's internals; they came in the feed parser's file
 * (ArticleMapper) and nothing calls them. Kept out of the build.
 */
public final class FunctionTypes {

    public static final SimpleType createFunctionType(KotlinBuiltIns builtIns, Annotations annotations, KotlinType receiverType, List<? extends KotlinType> parameterTypes, List<Name> parameterNames, KotlinType returnType, boolean suspendFunction) {
        Intrinsics.checkNotNullParameter(builtIns, "builtIns");
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        Intrinsics.checkNotNullParameter(parameterTypes, "parameterTypes");
        Intrinsics.checkNotNullParameter(returnType, "returnType");
        Intrinsics.checkNotNullParameter(parameterTypes, "parameterTypes");
        Intrinsics.checkNotNullParameter(returnType, "returnType");
        Intrinsics.checkNotNullParameter(builtIns, "builtIns");
        ArrayList arrayList = new ArrayList(parameterTypes.size() + (receiverType == null ? 0 : 1) + 1);
        kotlin.reflect.jvm.internal.impl.utils.CollectionsKt.addIfNotNull(arrayList, receiverType == null ? null : TypeUtilsKt.asTypeProjection(receiverType));
        int index = 0;
        for (Object obj : parameterTypes) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            KotlinType parameterType = (KotlinType) obj;
            Name parameterName = parameterNames == null ? null : parameterNames.get(index);
            if (parameterName != null && parameterName.special) {
                parameterName = null;
            }
            if (parameterName != null) {
                FqName fqName = StandardNames.FqNames.parameterName;
                Name nameArgument = Name.identifier("name");
                String nameString = parameterName.asString();
                Intrinsics.checkNotNullExpressionValue(nameString, "name.asString()");
                StringValue stringValue = new StringValue(nameString);
                Map arguments = MapsKt.mapOf(new Pair<>(nameArgument, stringValue));
                BuiltInAnnotationDescriptor annotationDescriptorImpl = new BuiltInAnnotationDescriptor(builtIns, fqName, arguments);
                int companionId = Annotations.COMPANION_ID;
                Annotations typeAnnotations = Annotations.Companion.getEMPTY();
                List annotationList = CollectionsKt.plus(parameterType.getAnnotations(), annotationDescriptorImpl);
                Intrinsics.checkNotNullParameter(annotationList, "annotations");
                if (!annotationList.isEmpty()) {
                    typeAnnotations = new AnnotationsImpl(annotationList);
                }
                parameterType = TypeUtilsKt.replaceAnnotations(parameterType, typeAnnotations);
            }
            arrayList.add(TypeUtilsKt.asTypeProjection(parameterType));
            index = nextIndex;
        }
        arrayList.add(TypeUtilsKt.asTypeProjection(returnType));
        int size = parameterTypes.size() + (receiverType != null ? 1 : 0);
        Intrinsics.checkNotNullParameter(builtIns, "builtIns");
        ClassDescriptor functionClass = suspendFunction ? builtIns.getSuspendFunction(size) : builtIns.getBuiltInClassByName(Intrinsics.stringPlus("Function", Integer.valueOf(size)));
        Intrinsics.checkNotNullExpressionValue(functionClass, "if (isSuspendFunction) builtIns.getSuspendFunction(parameterCount) else builtIns.getFunction(parameterCount)");
        if (receiverType != null) {
            Intrinsics.checkNotNullParameter(annotations, "<this>");
            Intrinsics.checkNotNullParameter(builtIns, "builtIns");
            FqName extensionFqName = StandardNames.FqNames.extensionFunctionType;
            if (!annotations.hasAnnotation(extensionFqName)) {
                int extensionCompanionId = Annotations.COMPANION_ID;
                List extendedAnnotations = CollectionsKt.plus(annotations, new BuiltInAnnotationDescriptor(builtIns, extensionFqName, EmptyAnnotations.INSTANCE));
                Intrinsics.checkNotNullParameter(extendedAnnotations, "annotations");
                annotations = extendedAnnotations.isEmpty() ? Annotations.Companion.getEMPTY() : new AnnotationsImpl(extendedAnnotations);
            }
        }
        KotlinTypeFactory kotlinTypeFactory = KotlinTypeFactory.INSTANCE;
        return KotlinTypeFactory.simpleNotNullType(annotations, functionClass, arrayList);
    }

    public static final Name extractParameterName(KotlinType kotlinType) {
        String str;
        AnnotationDescriptor annotation = kotlinType.getAnnotations().findAnnotation(StandardNames.FqNames.parameterName);
        if (annotation == null) {
            return null;
        }
        Object argument = CollectionsKt.singleOrNull(annotation.getAllValueArguments().values());
        StringValue stringValue = argument instanceof StringValue ? (StringValue) argument : null;
        if (stringValue == null || (str = (String) stringValue.value) == null || !Name.isValidIdentifier(str)) {
            str = null;
        }
        if (str == null) {
            return null;
        }
        return Name.identifier(str);
    }

    public static final FunctionClassKind getFunctionalClassKind(DeclarationDescriptor declarationDescriptor) {
        if (!(declarationDescriptor instanceof ClassDescriptor) || !KotlinBuiltIns.isBuiltIn(declarationDescriptor)) {
            return null;
        }
        FqNameUnsafe classId = DescriptorUtils.getFqName(declarationDescriptor);
        if (!classId.isSafe() || classId.isRoot()) {
            return null;
        }
        FunctionClassKind.Companion companion = FunctionClassKind.Companion;
        String shortName = classId.shortName().asString();
        Intrinsics.checkNotNullExpressionValue(shortName, "shortName().asString()");
        FqName parent = classId.toSafe().parent();
        Intrinsics.checkNotNullExpressionValue(parent, "toSafe().parent()");
        Objects.requireNonNull(companion);
        FunctionClassKind.Companion.KindWithArity match = companion.parseClassName(shortName, parent);
        if (match == null) {
            return null;
        }
        return match.kind;
    }

    public static final KotlinType getReceiverTypeFromFunctionType(KotlinType kotlinType) {
        isFunctionType(kotlinType);
        if (kotlinType.getAnnotations().findAnnotation(StandardNames.FqNames.extensionFunctionType) != null) {
            return CollectionsKt.first(kotlinType.getArguments()).getType();
        }
        return null;
    }

    public static final KotlinType getReturnTypeFromFunctionType(KotlinType kotlinType) {
        isFunctionType(kotlinType);
        List<TypeProjection> arguments = kotlinType.getArguments();
        KotlinType returnType = CollectionsKt.last(arguments).getType();
        Intrinsics.checkNotNullExpressionValue(returnType, "arguments.last().type");
        return returnType;
    }

    public static final List<TypeProjection> getValueParameterTypesFromFunctionType(KotlinType kotlinType) {
        Intrinsics.checkNotNullParameter(kotlinType, "<this>");
        isFunctionType(kotlinType);
        List<TypeProjection> arguments = kotlinType.getArguments();
        Intrinsics.checkNotNullParameter(kotlinType, "<this>");
        return arguments.subList((isFunctionType(kotlinType) && (kotlinType.getAnnotations().findAnnotation(StandardNames.FqNames.extensionFunctionType) != null)) ? 1 : 0, arguments.size() - 1);
    }

    public static final boolean isFunctionType(KotlinType kotlinType) {
        Intrinsics.checkNotNullParameter(kotlinType, "<this>");
        ClassifierDescriptor descriptor = kotlinType.getConstructor().getDeclarationDescriptor();
        Boolean bool = null;
        if (descriptor != null) {
            Intrinsics.checkNotNullParameter(descriptor, "<this>");
            FunctionClassKind kind = getFunctionalClassKind(descriptor);
            bool = Boolean.valueOf(kind == FunctionClassKind.Function || kind == FunctionClassKind.SuspendFunction);
        }
        return Intrinsics.areEqual(bool, Boolean.TRUE);
    }

    public static final boolean isSuspendFunctionType(KotlinType kotlinType) {
        Intrinsics.checkNotNullParameter(kotlinType, "<this>");
        ClassifierDescriptor descriptor = kotlinType.getConstructor().getDeclarationDescriptor();
        return (descriptor == null ? null : getFunctionalClassKind(descriptor)) == FunctionClassKind.SuspendFunction;
    }
}

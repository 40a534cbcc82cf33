package app.feed.parse;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import app.di.AppComponent4;

import app.social.Campaign;
import app.social.Comment;
import app.social.SocialInfo;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import kotlin.collections.CollectionsKt;
import app.controller.FragmentHelper;

import types.KotlinType;
import types.KotlinTypeFactory;
import types.SimpleKotlinType;
import types.TypeProjection;

import executors.ExecutorModule;

import app.items.AdBlockItem;
import app.items.FeedItem;
import app.items.JsonDebugItem;
import items.LinkedBlockItem;
import app.items.OnboardingItem;
import app.items.PublicationItem;
import app.items.SummaryItem;

import app.items.ArticleItem;

import app.article.parsing.ArticleParser;

import app.dispatch.Logger;

import app.common.NetworkUtils;

import base.DbQuery;

import json.JsonUtils;

import kotlin.jvm.internal.Intrinsics;

import mutable.MutableCollections;

import typeutil.TypeUtils;

import names.ClassId;
import names.FqName;
import names.Name;

import functions.FunctionClassKind;

import descriptors.ClassDescriptor;
import descriptors.ClassifierDescriptor;
import descriptors.DeclarationDescriptor;

import resolve.DescriptorUtils;

import tuples.Pair2;

import kotlin.collections.CollectionsKt;
import collections.EmptyAnnotations;

import annotations.AnnotationDescriptor;
import annotations.Annotations;
import annotations.AnnotationDescriptorImpl;
import annotations.AnnotationsImpl;

import resolution.StringValue;

import common.BitMatrix;

import geometry.Dimension;

import grid.ByteMatrix;

import codec.VariantEncoder;

import datamatrix.EncoderContext;
import datamatrix.EncoderStep;
import datamatrix.ErrorCorrection;
import datamatrix.Placement;
import datamatrix.SymbolInfo;
import datamatrix.SymbolShape;
import datamatrix.TextEncoder;
import datamatrix.X12Encoder;

import util.MathUtils;
import util.ModeEncoder;
import util.ServiceHolder;

import blocks.IBlockMapper;

import provider.InstanceProvider;

import ranges.RangeCallback;
import ranges.RangeSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ArticleMapper implements IBlockMapper, InstanceProvider, Writer, RangeCallback {

    public ArticleMapper(int variant) {}

    public static final SimpleKotlinType createFunctionType(BuiltIns builtIns, Annotations annotations, KotlinType receiverType, List<? extends KotlinType> parameterTypes, List<Name> parameterNames, KotlinType returnType, boolean suspendFunction) {
        Intrinsics.checkNotNullParameter(builtIns, "builtIns");
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        Intrinsics.checkNotNullParameter(parameterTypes, "parameterTypes");
        Intrinsics.checkNotNullParameter(returnType, "returnType");
        Intrinsics.checkNotNullParameter(parameterTypes, "parameterTypes");
        Intrinsics.checkNotNullParameter(returnType, "returnType");
        Intrinsics.checkNotNullParameter(builtIns, "builtIns");
        ArrayList arrayList = new ArrayList(parameterTypes.size() + (receiverType == null ? 0 : 1) + 1);
        MutableCollections.addIfNotNull(arrayList, receiverType == null ? null : TypeUtils.asTypeProjection(receiverType));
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
                FqName fqName = AppNavigation.StandardNames.PARAMETER_NAME;
                Name nameArgument = Name.identifier("name");
                String nameString = parameterName.asString();
                Intrinsics.checkNotNullExpressionValue(nameString, "name.asString()");
                StringValue stringValue = new StringValue(nameString);
                Map arguments = FragmentHelper.mapOf(new Pair2<>(nameArgument, stringValue));
                AnnotationDescriptorImpl annotationDescriptorImpl = new AnnotationDescriptorImpl(builtIns, fqName, arguments);
                int companionId = Annotations.COMPANION_ID;
                Annotations typeAnnotations = Annotations.AnnotationsCompanion.EMPTY;
                List annotationList = CollectionsKt.plus(parameterType.getAnnotations(), annotationDescriptorImpl);
                Intrinsics.checkNotNullParameter(annotationList, "annotations");
                if (!annotationList.isEmpty()) {
                    typeAnnotations = new AnnotationsImpl(annotationList);
                }
                parameterType = TypeUtils.replaceAnnotations(parameterType, typeAnnotations);
            }
            arrayList.add(TypeUtils.asTypeProjection(parameterType));
            index = nextIndex;
        }
        arrayList.add(TypeUtils.asTypeProjection(returnType));
        int size = parameterTypes.size() + (receiverType != null ? 1 : 0);
        Intrinsics.checkNotNullParameter(builtIns, "builtIns");
        ClassDescriptor functionClass = suspendFunction ? builtIns.getSuspendFunction(size) : builtIns.getBuiltInClassByName(Intrinsics.stringPlus("Function", Integer.valueOf(size)));
        Intrinsics.checkNotNullExpressionValue(functionClass, "if (isSuspendFunction) builtIns.getSuspendFunction(parameterCount) else builtIns.getFunction(parameterCount)");
        if (receiverType != null) {
            Intrinsics.checkNotNullParameter(annotations, "<this>");
            Intrinsics.checkNotNullParameter(builtIns, "builtIns");
            FqName extensionFqName = AppNavigation.StandardNames.EXTENSION_FUNCTION;
            if (!annotations.hasAnnotation(extensionFqName)) {
                int extensionCompanionId = Annotations.COMPANION_ID;
                List extendedAnnotations = CollectionsKt.plus(annotations, new AnnotationDescriptorImpl(builtIns, extensionFqName, EmptyAnnotations.INSTANCE));
                Intrinsics.checkNotNullParameter(extendedAnnotations, "annotations");
                annotations = extendedAnnotations.isEmpty() ? Annotations.AnnotationsCompanion.EMPTY : new AnnotationsImpl(extendedAnnotations);
            }
        }
        KotlinTypeFactory kotlinTypeFactory = KotlinTypeFactory.INSTANCE;
        return KotlinTypeFactory.simpleNotNullType(annotations, functionClass, arrayList);
    }

    public static final Name extractParameterName(KotlinType kotlinType) {
        String str;
        AnnotationDescriptor annotation = kotlinType.getAnnotations().findAnnotation(AppNavigation.StandardNames.PARAMETER_NAME);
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
        if (!(declarationDescriptor instanceof ClassDescriptor) || !BuiltIns.isBuiltIn(declarationDescriptor)) {
            return null;
        }
        ClassId classId = DescriptorUtils.getFqName(declarationDescriptor);
        if (!classId.isSafe() || classId.isRoot()) {
            return null;
        }
        FunctionClassKind.Companion companion = FunctionClassKind.Companion;
        String shortName = classId.shortName().asString();
        Intrinsics.checkNotNullExpressionValue(shortName, "shortName().asString()");
        FqName parent = classId.toSafe().parent();
        Intrinsics.checkNotNullExpressionValue(parent, "toSafe().parent()");
        Objects.requireNonNull(companion);
        FunctionClassKind.Companion.Match match = companion.parseClassName(shortName, parent);
        if (match == null) {
            return null;
        }
        return match.kind;
    }

    public static final KotlinType getReceiverTypeFromFunctionType(KotlinType kotlinType) {
        isFunctionType(kotlinType);
        if (kotlinType.getAnnotations().findAnnotation(AppNavigation.StandardNames.EXTENSION_FUNCTION) != null) {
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
        return arguments.subList((isFunctionType(kotlinType) && (kotlinType.getAnnotations().findAnnotation(AppNavigation.StandardNames.EXTENSION_FUNCTION) != null)) ? 1 : 0, arguments.size() - 1);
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

    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public FeedItem parseCompactBlock(JsonObject jsonObject) {
        return new AdBlockItem(jsonObject);
    }

    public LinkedBlockItem parseArticleBlock(JsonObject jsonObject, boolean isArticleJson) {
        JsonObject data = null;
        JsonElement tokenElement = jsonObject.get("token");
        SocialInfo socialInfo = null;
        String token = tokenElement != null && tokenElement.isJsonPrimitive() ? tokenElement.getAsString() : null;
        JsonObject sectionJson = jsonObject.getAsJsonObject("section");
        JsonElement enriches = jsonObject.get("enriches");
        HomeFeedSection homeFeedSection = (sectionJson == null || !sectionJson.isJsonObject()) ? null : new HomeFeedSection(sectionJson);
        if (jsonObject.has("data")) {
            data = jsonObject.get("data").getAsJsonObject();
        } else if (jsonObject.has("Data")) {
            data = jsonObject.get("Data").getAsJsonObject();
        } else if (jsonObject.has("Blocks") || isArticleJson) {
            data = jsonObject;
        }
        if (isArticleJson) {
            boolean hasNewspaper = false;
            if (jsonObject.has("issue")) {
                JsonObject issue = jsonObject.get("issue").getAsJsonObject();
                if (jsonObject.has("publication")) {
                    issue.add("newspaper", jsonObject.get("publication"));
                }
                hasNewspaper = issue.has("newspaper") && !issue.get("newspaper").isJsonNull();
            }
            if (!hasNewspaper) {
                return null;
            }
            if (!jsonObject.has("comments") && jsonObject.has("commentsCount")) {
                JsonObject comments = new JsonObject();
                comments.add("count", jsonObject.get("commentsCount"));
                jsonObject.getAsJsonObject().add("comments", comments);
            }
            if (!jsonObject.has("similars") && jsonObject.has("similarArticlesCount")) {
                JsonObject similars = new JsonObject();
                similars.add("count", jsonObject.get("similarArticlesCount"));
                jsonObject.getAsJsonObject().add("similars", similars);
            }
            if (!(jsonObject.has("title") && !jsonObject.get("title").isJsonNull())) {
                return null;
            }
            if (!jsonObject.has("classification") && jsonObject.has("tags")) {
                JsonObject classification = new JsonObject();
                classification.add("tags", jsonObject.get("tags"));
                jsonObject.getAsJsonObject().add("classification", classification);
            }
        }
        if (jsonObject.has("contextMeta") && !jsonObject.get("contextMeta").isJsonNull()) {
            JsonElement contextMeta = jsonObject.get("contextMeta");
            String sectionTitle = homeFeedSection == null ? null : homeFeedSection.title;
            JsonObject contextMetaJson = contextMeta.getAsJsonObject();
            JsonElement commentsElement = contextMetaJson.get("comments");
            JsonElement voteElement = contextMetaJson.get("vote");
            if (commentsElement == null || commentsElement.isJsonNull() || commentsElement.getAsJsonArray().size() <= 0) {
                if (voteElement != null && voteElement.getAsInt() != 0) {
                    socialInfo = new SocialInfo();
                    socialInfo.hasVote = true;
                }
            } else {
                socialInfo = new SocialInfo();
                Comment comment = new Comment(commentsElement.getAsJsonArray().get(0).getAsJsonObject());
                if (comment.getAuthorName().equals(sectionTitle)) {
                    socialInfo.sectionComment = comment;
                } else {
                    socialInfo.otherComment = comment;
                }
            }
        } else if (data != null && data.has("SocialInfo") && !data.get("SocialInfo").isJsonNull()) {
            JsonElement socialInfoElement = data.get("SocialInfo");
            try {
                socialInfo = new SocialInfo(socialInfoElement);
            } catch (Exception e) {
                Logger.error("SocialInfo Parse", e);
            }
        } else if (data != null && data.has("socialInfo") && !data.get("socialInfo").isJsonNull()) {
            JsonElement socialInfoElement = data.get("socialInfo");
            try {
                socialInfo = new SocialInfo(socialInfoElement);
            } catch (Exception e) {
                Logger.error("SocialInfo Parse", e);
            }
        }
        ArticleItem articleBlock = ArticleParser.parse(data);
        articleBlock.enriches = enriches;
        if (isArticleJson) {
            articleBlock.previewText = data.get("text").getAsString();
        }
        if (!NetworkUtils.isOnline()) {
            Service service = ServiceHolder.getService();
            String articleName = articleBlock.getArticleId();
            JsonObject voteAction = new JsonObject();
            voteAction.addProperty("article_id", articleName);
            voteAction.addProperty("vote", (Number) 0);
            Cursor cursor = DbQuery.query(String.format("select * from %s where %s=? and %s=? and %s=? limit 1", "offline_actions", "service_id", "action_type", "action_on_item"), new String[]{String.valueOf(service.serviceId), String.valueOf(0), articleName});
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("service_id");
                int columnIndex2 = cursor.getColumnIndex("action_id");
                cursor.getColumnIndex("action_type");
                int columnIndex3 = cursor.getColumnIndex("action_on_item");
                int columnIndex4 = cursor.getColumnIndex("action_data");
                if (AppComponent4.getInstance().getHistoryManager().findById(cursor.getLong(columnIndex)) == null) {
                    AppComponent4.getInstance().getHistoryManager().reload();
                }
                cursor.getLong(columnIndex2);
                cursor.getString(columnIndex3);
                JsonObject actionData = new JsonParser().parse(cursor.getString(columnIndex4)).getAsJsonObject();
                cursor.close();
                // Replace the stored vote with the pending offline one
                int upVotes = articleBlock.pageHeight;
                int downVotes = articleBlock.pageIndex;
                int currentVote = articleBlock.pageWidth;
                if (currentVote == 1) {
                    upVotes--;
                } else if (currentVote == -1) {
                    downVotes--;
                }
                if (actionData.get("vote").getAsInt() == 1) {
                    upVotes++;
                } else {
                    downVotes++;
                }
                articleBlock.setDimensions(actionData.get("vote").getAsInt(), upVotes, downVotes);
            } else if (cursor != null) {
                cursor.close();
            }
        }
        return new LinkedBlockItem(articleBlock, socialInfo, homeFeedSection, token);
    }

    public PublicationItem parseSummaryBlock(JsonObject jsonObject) {
        String token;
        JsonObject data;
        if (jsonObject.has("data")) {
            JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
            JsonElement tokenElement = jsonObject.get("token");
            token = tokenElement == null || !tokenElement.isJsonPrimitive() ? null : tokenElement.getAsString();
            data = dataObject;
        } else if (jsonObject.has("Data")) {
            JsonObject dataObject = jsonObject.get("Data").getAsJsonObject();
            JsonElement tokenElement = jsonObject.get("Token");
            token = tokenElement == null || !tokenElement.isJsonPrimitive() ? null : tokenElement.getAsString();
            data = dataObject;
        } else {
            token = null;
            data = null;
        }
        JsonUtils.lowercaseKeys(data);
        Campaign campaign = new Campaign(data);
        return new PublicationItem(campaign, token);
    }

    public FeedItem parseBlock(JsonObject jsonObject) {
        return parseBlockByType(jsonObject, false);
    }

    public FeedItem parseBlockByType(JsonObject jsonObject, boolean isArticleJson) {
        int asInt = jsonObject.has("type") ? jsonObject.get("type").getAsInt() : jsonObject.has("Type") ? jsonObject.get("Type").getAsInt() : 1;
        if (asInt == 1) {
            return parseArticleBlock(jsonObject, isArticleJson);
        }
        if (asInt != 16) {
            if (asInt != 18) {
                if (asInt != 22) {
                    if (asInt != 26) {
                        throw new RuntimeException(new StringBuilder("Not supported block: ").append(jsonObject.toString()).toString());
                    }
                } else {
                    return parseSummaryBlock(jsonObject);
                }
            } else if (NetworkUtils.isOnline()) {
                JsonUtils.lowercaseKeys(jsonObject);
                return parseContentBlock(jsonObject);
            }
            if (AppComponent4.getInstance().getRemoteConfig().isFeatureEnabled()) {
                return new OnboardingItem(jsonObject);
            }
            throw new RuntimeException(new StringBuilder("Not supported block: ").append(jsonObject.toString()).toString());
        }
        return parseCompactBlock(jsonObject);
    }

    @Override
    public BitMatrix encode(String msg, BarcodeFormat format,
                       int width, int height, Map<EncodeHintType, ?> hints) {
        if (msg.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException(
                    "Can only encode DATA_MATRIX, but got " + format);
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(
                    "Requested dimensions can't be negative: " + width + "" + height);
        }

        // Try to get force shape & min / max size
        SymbolShape shape = SymbolShape.FORCE_NONE;
        Dimension minSize = null;
        Dimension maxSize = null;
        if (hints != null) {
            SymbolShape requestedShape = (SymbolShape)
                    hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                shape = requestedShape;
            }
            Dimension requestedMinSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
            if (requestedMinSize != null) {
                minSize = requestedMinSize;
            }
            Dimension requestedMaxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
            if (requestedMaxSize != null) {
                maxSize = requestedMaxSize;
            }
        }

        //1. step: Data encodation
        EncoderStep[] encoders = {new ModeEncoder(19), new ModeEncoder(20), new TextEncoder(), new X12Encoder(), new ModeEncoder(21), new VariantEncoder(10)};
        EncoderContext context = new EncoderContext(msg);
        context.shape = shape;
        context.minSize = minSize;
        context.maxSize = maxSize;

        // Macro header: emit the macro codeword and skip its characters
        if (msg.startsWith("") && msg.endsWith("")) {
            context.codewords.append('\u00ec');
            context.skipAtEnd = 2;
            context.pos += 7;
        } else if (msg.startsWith("") && msg.endsWith("")) {
            context.codewords.append('\u00ed');
            context.skipAtEnd = 2;
            context.pos += 7;
        }

        int encodingMode = 0;
        while (context.hasMoreCharacters()) {
            encoders[encodingMode].encode(context);
            int newEncoding = context.newEncoding;
            if (newEncoding >= 0) {
                context.newEncoding = -1;
                encodingMode = newEncoding;
            }
        }
        int codewordCount = context.getCodewordCount();
        context.updateSymbolInfo();
        int capacity = context.symbolInfo.dataCapacity;
        if (codewordCount < capacity && encodingMode != 0 && encodingMode != 5 && encodingMode != 4) {
            context.codewords.append('\u00fe');
        }

        // Pad the codewords up to the symbol capacity
        StringBuilder codewords = context.codewords;
        if (codewords.length() < capacity) {
            codewords.append('\u0081');
        }
        while (codewords.length() < capacity) {
            int pad = (codewords.length() + 1) * 149 % 253 + 1 + 129;
            if (pad > 254) {
                pad -= 254;
            }
            codewords.append((char) pad);
        }
        String encoded = context.codewords.toString();

        //2. step: ECC generation
        SymbolInfo symbolInfo =
                SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);
        int[] factorSets = ErrorCorrection.FACTOR_SETS;
        int encodedLength = encoded.length();
        int dataCapacity = symbolInfo.dataCapacity;
        if (encodedLength != dataCapacity) {
            throw new IllegalArgumentException("The number of codewords does not match the selected symbol");
        }
        StringBuilder builder = new StringBuilder(dataCapacity + symbolInfo.errorCodewords);
        builder.append(encoded);
        int blockCount = symbolInfo.getInterleavedBlockCount();
        if (blockCount == 1) {
            builder.append(ErrorCorrection.createEccBlock(encoded, symbolInfo.errorCodewords));
        } else {
            builder.setLength(builder.capacity());
            int[] dataSizes = new int[blockCount];
            int[] errorSizes = new int[blockCount];
            int[] startPositions = new int[blockCount];
            int nextBlock;
            for (int block = 0; block < blockCount; block = nextBlock) {
                nextBlock = block + 1;
                dataSizes[block] = symbolInfo.getDataLengthForInterleavedBlock(nextBlock);
                errorSizes[block] = symbolInfo.errorLengthPerBlock;
                startPositions[block] = 0;
                if (block > 0) {
                    startPositions[block] = startPositions[block - 1] + dataSizes[block];
                }
            }
            for (int block = 0; block < blockCount; block++) {
                StringBuilder blockData = new StringBuilder(dataSizes[block]);
                for (int d = block; d < symbolInfo.dataCapacity; d += blockCount) {
                    blockData.append(encoded.charAt(d));
                }
                String ecc = ErrorCorrection.createEccBlock(blockData.toString(), errorSizes[block]);
                int eccIndex = 0;
                int offset = block;
                while (offset < errorSizes[block] * blockCount) {
                    builder.setCharAt(symbolInfo.dataCapacity + offset, ecc.charAt(eccIndex));
                    offset += blockCount;
                    eccIndex++;
                }
            }
        }
        String fullCodewords = builder.toString();

        //3. step: Module placement in Matrix
        Placement placement =
                new Placement(
                        fullCodewords,
                        symbolInfo.getSymbolDataWidth(),
                        symbolInfo.getSymbolDataHeight());
        int row = 4;
        int col = 0;
        int pos = 0;
        while (true) {
            int numRows = placement.numRows;
            if (row == numRows && col == 0) {
                numRows--;
                placement.module(numRows, 0, pos, 1);
                placement.module(placement.numRows - 1, 1, pos, 2);
                placement.module(placement.numRows - 1, 2, pos, 3);
                placement.module(0, placement.numCols - 2, pos, 4);
                placement.module(0, placement.numCols - 1, pos, 5);
                placement.module(1, placement.numCols - 1, pos, 6);
                placement.module(2, placement.numCols - 1, pos, 7);
                placement.module(3, placement.numCols - 1, pos, 8);
                pos++;
            }
            int numRows2 = placement.numRows;
            if (row == numRows2 - 2 && col == 0 && placement.numCols % 4 != 0) {
                numRows2 -= 3;
                placement.module(numRows2, 0, pos, 1);
                placement.module(placement.numRows - 2, 0, pos, 2);
                placement.module(placement.numRows - 1, 0, pos, 3);
                placement.module(0, placement.numCols - 4, pos, 4);
                placement.module(0, placement.numCols - 3, pos, 5);
                placement.module(0, placement.numCols - 2, pos, 6);
                placement.module(0, placement.numCols - 1, pos, 7);
                placement.module(1, placement.numCols - 1, pos, 8);
                pos++;
            }
            int numRows3 = placement.numRows;
            if (row == numRows3 - 2 && col == 0 && placement.numCols % 8 == 4) {
                numRows3 -= 3;
                placement.module(numRows3, 0, pos, 1);
                placement.module(placement.numRows - 2, 0, pos, 2);
                placement.module(placement.numRows - 1, 0, pos, 3);
                placement.module(0, placement.numCols - 2, pos, 4);
                placement.module(0, placement.numCols - 1, pos, 5);
                placement.module(1, placement.numCols - 1, pos, 6);
                placement.module(2, placement.numCols - 1, pos, 7);
                placement.module(3, placement.numCols - 1, pos, 8);
                pos++;
            }
            int numRows4 = placement.numRows;
            if (row == numRows4 + 4 && col == 2 && placement.numCols % 8 == 0) {
                numRows4--;
                placement.module(numRows4, 0, pos, 1);
                placement.module(placement.numRows - 1, placement.numCols - 1, pos, 2);
                placement.module(0, placement.numCols - 3, pos, 3);
                placement.module(0, placement.numCols - 2, pos, 4);
                placement.module(0, placement.numCols - 1, pos, 5);
                placement.module(1, placement.numCols - 3, pos, 6);
                placement.module(1, placement.numCols - 2, pos, 7);
                placement.module(1, placement.numCols - 1, pos, 8);
                pos++;
            }
            do {
                if (row < placement.numRows && col >= 0 && !placement.hasBit(col, row)) {
                    placement.utah(row, col, pos);
                    pos++;
                }
                row -= 2;
                col += 2;
            } while (row >= 0 && col < placement.numCols);
            row++;
            col += 3;
            int lastRows;
            do {
                if (row >= 0 && col < placement.numCols && !placement.hasBit(col, row)) {
                    placement.utah(row, col, pos);
                    pos++;
                }
                row += 2;
                col -= 2;
                lastRows = placement.numRows;
            } while (row < lastRows && col >= 0);
            row += 3;
            col++;
            if (row >= lastRows) {
                int lastCols = placement.numCols;
                if (col >= lastCols) {
                    // Fill the lower right corner if it was left untouched
                    if (!placement.hasBit(lastCols - 1, lastRows - 1)) {
                        placement.setBit(placement.numCols - 1, placement.numRows - 1, true);
                        placement.setBit(placement.numCols - 2, placement.numRows - 2, true);
                    }

                    //4. step: low-level encoding
                    int dataWidth = symbolInfo.getSymbolDataWidth();
                    int dataHeight = symbolInfo.getSymbolDataHeight();
                    ByteMatrix matrix = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());
                    int matrixY = 0;
                    for (int y = 0; y < dataHeight; y++) {
                        if (y % symbolInfo.matrixHeight == 0) {
                            int matrixX = 0;
                            for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
                                matrix.set(matrixX, matrixY, x % 2 == 0);
                                matrixX++;
                            }
                            matrixY++;
                        }
                        int matrixX = 0;
                        for (int x = 0; x < dataWidth; x++) {
                            if (x % symbolInfo.matrixWidth == 0) {
                                matrix.set(matrixX, matrixY, true);
                                matrixX++;
                            }
                            matrix.set(matrixX, matrixY, placement.bits[placement.numCols * y + x] == 1);
                            matrixX++;
                            int regionWidth = symbolInfo.matrixWidth;
                            if (x % regionWidth == regionWidth - 1) {
                                matrix.set(matrixX, matrixY, y % 2 == 0);
                                matrixX++;
                            }
                        }
                        matrixY++;
                        int regionHeight = symbolInfo.matrixHeight;
                        if (y % regionHeight == regionHeight - 1) {
                            int borderX = 0;
                            for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
                                matrix.set(borderX, matrixY, true);
                                borderX++;
                            }
                            matrixY++;
                        }
                    }

                    // Scale the symbol into the requested output size
                    int inputWidth = matrix.width;
                    int inputHeight = matrix.height;
                    int outputWidth = Math.max(width, inputWidth);
                    int outputHeight = Math.max(height, inputHeight);
                    int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
                    int leftPadding = MathUtils.centerOffset(inputWidth, multiple, outputWidth, 2);
                    int topPadding = MathUtils.centerOffset(inputHeight, multiple, outputHeight, 2);
                    BitMatrix output;
                    if (height >= inputHeight && width >= inputWidth) {
                        output = new BitMatrix(width, height);
                    } else {
                        output = new BitMatrix(inputWidth, inputHeight);
                        leftPadding = 0;
                        topPadding = 0;
                    }
                    int bitCount = output.bits.length;
                    for (int i = 0; i < bitCount; i++) {
                        output.bits[i] = 0;
                    }
                    int inputY = 0;
                    while (inputY < inputHeight) {
                        int inputX = 0;
                        int outputX = leftPadding;
                        while (inputX < inputWidth) {
                            if (matrix.get(inputX, inputY) == 1) {
                                output.setRegion(outputX, topPadding, multiple, multiple);
                            }
                            inputX++;
                            outputX += multiple;
                        }
                        inputY++;
                        topPadding += multiple;
                    }
                    return output;
                }
            }
        }
    }

    /**
     * Parse JSON content block
     */
    public FeedItem parseContentBlock(JsonObject jsonObject) {
        String token = null;
        JsonElement el_token = jsonObject.get("token");
        if (el_token != null && el_token.isJsonPrimitive()) {
            token = el_token.getAsString();
        }
        JsonObject data = JsonUtils.getObject(jsonObject, "Data".toLowerCase());
        FeedItem item;
        if (data == null) {
            item = new JsonDebugItem(jsonObject);
        } else {
            String el_id = JsonUtils.getString(jsonObject, "".toLowerCase(), "");
            item = new SummaryItem(token, data, el_id);
        }

        return item;
    }

    public Context applyLightTheme(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!AppComponent4.getInstance().getAppSettings().display.lightTheme) {
            return context;
        }
        return new ContextThemeWrapper(context, R.style.Theme_Reader_Light_DarkActionBar);
    }

    @Override
    public Object get() {
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor(ExecutorModule.THREAD_FACTORY);
        Objects.requireNonNull(newSingleThreadExecutor, "Cannot return null from a non-@Nullable @Provides method");
        return newSingleThreadExecutor;
    }

    public void onRangeChanged(RangeSource source, int start, int count) {}
}
